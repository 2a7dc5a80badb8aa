/*
 * Writes mailshares and mailshare queries as XML for MailshareItemsParser to read.
 * getMailshareAsString builds a document through getMailshareDoc, which creates a mailshare root
 * and fills it via appendMailshare. Entity, email and vacation output come from
 * MailboxItemsWriter, and nested domain and host elements come from a SystemItemsWriter. Failures
 * are logged rather than thrown, so callers get whatever the buffer holds, possibly an empty
 * string.
 */
package net.ixralia.core.common.mailshare;

import java.io.ByteArrayOutputStream;

import net.ixralia.core.api.mailshare.Mailshare;
import net.ixralia.core.api.mailshare.MailshareQuery;
import net.ixralia.core.common.mbox.MailboxItemsWriter;
import net.ixralia.core.common.system.SystemItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MailshareItemsWriter extends MailboxItemsWriter {

	private SystemItemsWriter siw = new SystemItemsWriter();

	public MailshareItemsWriter() {
	}

	public String getMailshareAsString(Mailshare mailshare) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = getMailshareDoc(mailshare);
			DOMUtils.serialise(doc, out);
		} catch (Exception e) {
			// Errors are only logged; the returned text may then be empty or incomplete.
			logger.error("Error writing event as string", e);
		}
		return out.toString();
	}

	public Document getMailshareDoc(Mailshare mailshare) {
		try {
			Document doc = DOMUtils.createDoc("http://www.blue-mind.net/xsd/sync/mailshare.xsd", "mailshare");
			Element root = doc.getDocumentElement();
			appendMailshare(root, mailshare);
			return doc;
		} catch (Exception e) {
			logger.error("Error writing event as string", e);
			// Returns null instead of throwing when the document cannot be built or filled.
			return null;
		}
	}

	public void appendMailshare(Element parent, Mailshare mailshare) {
		Element e = parent;
		// A parent already named mailshare, like the root from getMailshareDoc, receives the
		// attributes itself instead of a new child element.
		if (!"mailshare".equals(parent.getNodeName())) {
			e = DOMUtils.createElement(parent, "mailshare");
		}

		writeEntityAttributes(e, mailshare);

		if (mailshare.getDomain() != null) {
			siw.appendDomain(e, mailshare.getDomain());
		}

		attribute(e, "name", mailshare.getName());
		attribute(e, "archive", mailshare.isArchived());
		attribute(e, "quota", mailshare.getQuota());
		attribute(e, "delegation", mailshare.getDelegation());
		attribute(e, "description", mailshare.getDescription());
		attribute(e, "hidden", mailshare.isHidden() ? "true" : "false");

		if (mailshare.getMailServer() != null) {
			siw.appendHost(e, mailshare.getMailServer());
		}

		// getMailRouting must not be null; the parser upper-cases this name back into a
		// MailRouting.
		attribute(e, "mailRouting", mailshare.getMailRouting().name());

		addEmails(e, mailshare);
		if (mailshare.getVacation() != null) {
			addVacationAttributes(mailshare, e);
		}

	}

	public String getMailshareQueryAsString(MailshareQuery mailshareQuery) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.blue-mind.net/xsd/sync/mailsharequery.xsd",
					"mailshareQuery");
			Element root = doc.getDocumentElement();
			appendMailshareQuery(root, mailshareQuery);
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	private void appendMailshareQuery(Element root, MailshareQuery mailshareQuery) {
		Element e = root;
		// Same reuse rule as appendMailshare, for a root already named mailshareQuery.
		if (!"mailshareQuery".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "mailshareQuery");
		}

		writeQueryAttributes(e, mailshareQuery);
		// Each optional field is written only when non-null, which matches the parser's
		// hasAttribute checks; exactMatch is always written.
		if (mailshareQuery.getId() != null) {
			attribute(e, "id", mailshareQuery.getId().toString());
		}

		if (mailshareQuery.getDomainId() != null) {
			attribute(e, "domainId", mailshareQuery.getDomainId() + "");
		}

		if (mailshareQuery.getName() != null) {
			attribute(e, "name", mailshareQuery.getName());
		}

		attribute(e, "exactMatch", mailshareQuery.isExactMatch() + "");

		if (mailshareQuery.getArchive() != null) {
			attribute(e, "archive", mailshareQuery.getArchive().toString());
		}

		if (mailshareQuery.getQuota() != null) {
			attribute(e, "quota", mailshareQuery.getQuota() + "");
		}

		if (mailshareQuery.getDelegation() != null) {
			attribute(e, "delegation", mailshareQuery.getDelegation());
		}

		if (mailshareQuery.getDescription() != null) {
			attribute(e, "description", mailshareQuery.getDescription());
		}

		if (mailshareQuery.getMailServer() != null) {
			// Only the server id is sent, matching the bare Host the parser rebuilds from
			// mailServerId.
			attribute(e, "mailServerId", mailshareQuery.getMailServer().getId() + "");
		}

		if (mailshareQuery.getEmail() != null) {
			attribute(e, "email", mailshareQuery.getEmail());
		}

	}
}
