/*
 * Builds the XML that DistributionListItemsParser reads back: a single distribution list, its
 * contact and child lists, member and list queries, single members, synced folder timestamps, and
 * server and client change sets. appendDistributionList is the shared building block. The two
 * change-set writers call it with addMembers true, so each updated list carries nested contacts
 * and children elements. Each string-producing method creates a document with its own schema
 * location and root name, fills it, and serialises it into an in-memory buffer that is returned as
 * text.
 */
package net.ixralia.core.common.distributionlist;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.ixralia.core.api.common.ClientChange;
import net.ixralia.core.api.contact.Contact;
import net.ixralia.core.api.distributionlist.ClientDistListChanges;
import net.ixralia.core.api.distributionlist.DeletedDistList;
import net.ixralia.core.api.distributionlist.DistListChanges;
import net.ixralia.core.api.distributionlist.DistributionList;
import net.ixralia.core.api.distributionlist.DistributionListQuery;
import net.ixralia.core.api.distributionlist.Member;
import net.ixralia.core.api.distributionlist.MemberQuery;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;
import net.ixralia.core.common.utils.DateHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DistributionListItemsWriter extends AbstractItemsWriter {

	public void appendDistributionList(Element root, DistributionList dl) {
		// This short form writes no opId and no nested contacts or children, as used for
		// standalone list documents.
		appendDistributionList(root, dl, null, false);
	}

	public void appendDistributionList(Element root, DistributionList dl, String operationId, Boolean addMembers) {
		Element e = root;
		// When root is already a distributionlist element, the attributes go directly onto it, as
		// in getDistributionListAsString where it is the document root. Otherwise a new
		// distributionlist element is created under root.
		if (!"distributionlist".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "distributionlist");
		}

		writeEntityAttributes(e, dl);
		// opId is written only for client changes, since writeChanges and the short form pass
		// null.
		if (operationId != null) {
			attribute(e, "opId", operationId);
		}

		attribute(e, "domainId", dl.getDomainId());
		attribute(e, "label", dl.getLabel());
		attribute(e, "description", dl.getDescription());
		attribute(e, "folder", dl.getFolderId());
		attribute(e, "extId", dl.getExtId());
		// Nested sections are written only on request. parseDistListChanges and parseClientChanges
		// look up contacts and children under each updated list, so the change writers pass true.
		if (addMembers) {

			Element contacts = DOMUtils.createElement(e, "contacts");
			appendContact(contacts, dl.getContacts());

			Element children = DOMUtils.createElement(e, "children");
			appendChild(children, dl.getChildren());
		}
	}

	/**
	 * On any failure the error is logged and the bytes written so far are returned, which may be
	 * none. The other string-producing methods here follow the same pattern, but for
	 * getClientChangesString, which raises a ServerFault as writeChanges does.
	 */
	public String getDistributionListAsString(DistributionList dl) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc(
					"http://www.sync-schemas.example/xsd/sync/distributionlist.xsd", "distributionlist");

			Element root = doc.getDocumentElement();
			appendDistributionList(root, dl);
			DOMUtils.serialise(doc, out);

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	private void appendChild(Element root, List<DistributionList> ldl) {
		if (ldl != null) {
			for (DistributionList dl : ldl) {
				Element el = DOMUtils.createElement(root, "child");
				// All three attributes are written for every child, but parseDLTree reads back
				// only id and label.
				el.setAttribute("id", dl.getId() + "");
				el.setAttribute("label", dl.getLabel());
				el.setAttribute("description", dl.getDescription());
			}
		}
	}

	private void appendContact(Element root, List<Contact> lc) {
		if (lc != null) {
			for (Contact c : lc) {
				Element el = DOMUtils.createElement(root, "contact");
				el.setAttribute("id", c.getId() + "");
				el.setAttribute("displayName", c.getDisplayName());
				// Only one address is written per contact, and the X-BM-Mailbox entry wins over
				// INTERNET;X-BM-Ref1. A contact holding both comes back from parseDLContact with
				// the mailbox alone, and one holding neither gets just id and displayName.
				if(c.getEmails().get("X-BM-Mailbox") != null){
					el.setAttribute("mailbox", c.getEmails().get("X-BM-Mailbox").getEmail());
				} else if ( c.getEmails().get("INTERNET;X-BM-Ref1") != null){
					el.setAttribute("email", c.getEmails().get("INTERNET;X-BM-Ref1").getEmail());
				}
			}
		}
	}

	public String getDistributionListContactsAsString(List<Contact> lc) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc(
					"http://www.sync-schemas.example/xsd/sync/distributionlistcontacts.xsd", "contacts");

			Element root = doc.getDocumentElement();
			appendContact(root, lc);
			DOMUtils.serialise(doc, out);

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	public String getDistributionListChildrenAsString(List<DistributionList> ldl) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc(
					"http://www.sync-schemas.example/xsd/sync/distributionlisttree.xsd",
					"distributionslists");

			Element root = doc.getDocumentElement();
			appendChild(root, ldl);
			DOMUtils.serialise(doc, out);

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	public String getMemberQueryAsString(MemberQuery mq) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc(
					"http://www.sync-schemas.example/xsd/sync/memberquery.xsd", "memberQuery");
			Element root = doc.getDocumentElement();
			// If createDoc returns a root with another name, a memberQuery child is created and
			// the attributes go onto it.
			if (!"memberQuery".equals(root.getNodeName())) {
				root = DOMUtils.createElement(root, "memberQuery");
			}
			writeQueryAttributes(root, mq);

			if (mq.getName() != null) {
				attribute(root, "name", mq.getName());
			}

			if (mq.getEmail() != null) {
				attribute(root, "email", mq.getEmail());
			}
			if (mq.getType() != null) {
				attribute(root, "type", mq.getType().name());
			}
			// expand is always written, as "true" or "false", so parseMemberQuery always sets it.
			// Name, email and type appear only when non-null, and type uses the enum constant name
			// that valueOf expects.
			attribute(root, "expand", mq.isExpand() + "");

			DOMUtils.serialise(doc, out);

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	public void appendMember(Element root, Member m) {
		Element e = root;
		if (!"member".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "member");
		}
		attribute(e, "id", m.getId());
		attribute(e, "entityId", m.getEntityId());
		attribute(e, "email", m.getEmail());
		attribute(e, "displayName", m.getDisplayName());
		// Every member needs a non-null type, since its name() is written unconditionally.
		// parseMember reads it back with MemberType.valueOf.
		attribute(e, "type", m.getType().name());
	}

	public String getQueryAsString(DistributionListQuery dlq) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc(
					"http://www.sync-schemas.example/xsd/sync/distributionlistQuery.xsd",
					"distributionlistQuery");
			Element root = doc.getDocumentElement();
			if (!"distributionlistQuery".equals(root.getNodeName())) {
				root = DOMUtils.createElement(root, "distributionlistQuery");
			}
			// Only non-null fields become attributes. This matches parseDistributionListQuery,
			// which sets a field only when its attribute exists. id and folderId are written as
			// decimal text, for example 12 becomes "12".
			writeQueryAttributes(root, dlq);

			if (dlq.getId() != null) {
				attribute(root, "id", dlq.getId() + "");
			}

			if (dlq.getExtId() != null) {
				attribute(root, "extId", dlq.getExtId());
			}
			if (dlq.getLabel() != null) {
				attribute(root, "label", dlq.getLabel());
			}
			if (dlq.getDescription() != null) {
				attribute(root, "description", dlq.getDescription());
			}
			if (dlq.getFolderId() != null) {
				attribute(root, "folder", dlq.getFolderId() + "");
			}
			if (dlq.getMember() != null) {
				attribute(root, "member", dlq.getMember());
			}

			if (dlq.getContactId() != null) {
				attribute(root, "contactId", dlq.getContactId());
			}

			DOMUtils.serialise(doc, out);

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	public String getSyncFolders(HashMap<Integer, Date> folders) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc(
					"http://www.sync-schemas.example/xsd/sync/distributionlist-sync-folders.xsd", "folders");
			Element root = doc.getDocumentElement();
			appendSyncFolders(root, folders);
			DOMUtils.serialise(doc, out);

		} catch (Exception e) {
			logger.error("Error writing folders as string", e);
		}
		return out.toString();

	}

	private void appendSyncFolders(Element root, HashMap<Integer, Date> folders) {
		// Iteration follows HashMap order, so folder elements appear in no fixed order. Each key
		// yields one folder element with its id and lastSync.
		for (Integer key : folders.keySet()) {
			Date lastSync = folders.get(key);
			Element el = DOMUtils.createElement(root, "folder");
			el.setAttribute("id", key.intValue() + "");
			// A folder without a date still gets a lastSync attribute, written as "0".
			el.setAttribute("lastSync", (lastSync == null ? "0" : DateHelper.asString(lastSync)));
			root.appendChild(el);
		}
	}

	/**
	 * Serialize the distribution list changes object to a document
	 * 
	 * @param dc
	 * @return
	 */
	public Document writeChanges(DistListChanges dc) throws ServerFault {
		Document doc = null;
		try {
			doc = DOMUtils.createDoc(
					"http://www.sync-schemas.example/xsd/sync/distributionlist-changes.xsd",
					"distributionlist-changes");
			Element root = doc.getDocumentElement();

			// The root carries the sync date that parseDistListChanges reads back. The updated and
			// removed sections are always created, even when empty, because the parser
			// dereferences both.
			root.setAttribute("lastSync", DateHelper.asString(dc.getLastSync()));
			Element updated = DOMUtils.createElement(root, "updated");
			for (DistributionList dl : dc.getUpdated()) {
				appendDistributionList(updated, dl, null, true);
			}

			Element removed = DOMUtils.createElement(root, "removed");
			// Removed lists are reduced to id and folder, with the folder taken from
			// getAddressbookId. The parser passes them in that order to the DeletedDistList
			// constructor.
			for (DeletedDistList dd : dc.getRemoved()) {
				Element e = DOMUtils.createElement(removed, "distributionlist");
				e.setAttribute("id", dd.getId() + "");
				e.setAttribute("folder", dd.getAddressbookId() + "");
			}

			// results is written only when present, which matches the null check in
			// parseDistListChanges.
			if (dc.getChangeResults() != null) {
				appendChangeResults(root, dc.getChangeResults());

			}

			return doc;
		} catch (Exception ex) {
			// Any failure surfaces as a ServerFault carrying the cause, so no partly built
			// document is returned.
			throw new ServerFault("Error writing changes", ex);
		}
	}

	public String getClientChangesString(ClientDistListChanges clientChanges) throws ServerFault {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = writeClientChanges(clientChanges);
			DOMUtils.serialise(doc, out);

		} catch (Exception e) {
			throw new ServerFault("Error writing ClientChanges as string", e);
		}
		return out.toString();
	}

	private Document writeClientChanges(ClientDistListChanges dc) throws ServerFault {
		Document doc = null;
		try {
			doc = DOMUtils.createDoc(
					"http://www.sync-schemas.example/xsd/sync/distributionlist-client-changes.xsd",
					"distributionlist-client-changes");
			Element root = doc.getDocumentElement();
			// Removed entries are written before updated ones, the reverse of writeChanges.
			// parseClientChanges looks up both sections by name. There is no lastSync or results
			// section in a client change set.
			Element removed = DOMUtils.createElement(root, "removed");
			for (ClientChange<DeletedDistList> dd : dc.getRemoved()) {
				Element e = DOMUtils.createElement(removed, "distributionlist");
				e.setAttribute("id", dd.getChange().getId() + "");
				e.setAttribute("folder", dd.getChange().getAddressbookId() + "");
				// Each removed entry carries its operation id, which parseClientChanges reads back
				// into the ClientChange pairing.
				e.setAttribute("opId", dd.getOperationId());
			}

			Element updated = DOMUtils.createElement(root, "updated");
			for (ClientChange<DistributionList> c : dc.getUpdated()) {
				// Updated lists get their opId plus nested contacts and children, which
				// parseClientChanges reads for each entry.
				appendDistributionList(updated, c.getChange(), c.getOperationId(), true);

			}
			return doc;
		} catch (Exception ex) {
			throw new ServerFault("Error writing client changes", ex);
		}

	}

}
