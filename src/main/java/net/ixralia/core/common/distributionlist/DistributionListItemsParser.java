/*
 * Turns XML from the distribution-list sync protocol back into API objects: single lists, their
 * contact and child-list collections, member and list queries, member and list result sets, synced
 * folder timestamps, and server or client change sets. The String entry points parse the text into
 * a DOM and hand its root element to an element-level method. The Document entry points start from
 * the document's root. The change-set methods reuse the single-list, contact and tree parsers on
 * each nested distributionlist element, so they expect the layout that DistributionListItemsWriter
 * produces. The two query parsers turn any exception into a ServerFault with INVALID_XML_RECEIVED,
 * while the other methods let parsing and number-format exceptions propagate.
 */
package net.ixralia.core.common.distributionlist;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.common.ClientChange;
import net.ixralia.core.api.contact.Contact;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.distributionlist.ClientDistListChanges;
import net.ixralia.core.api.distributionlist.DeletedDistList;
import net.ixralia.core.api.distributionlist.DistListChanges;
import net.ixralia.core.api.distributionlist.DistributionList;
import net.ixralia.core.api.distributionlist.DistributionListQuery;
import net.ixralia.core.api.distributionlist.Member;
import net.ixralia.core.api.distributionlist.MemberQuery;
import net.ixralia.core.api.distributionlist.MemberType;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;
import net.ixralia.core.common.utils.DateHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DistributionListItemsParser extends AbstractItemsParser {

	public DistributionList parseDistributionList(Document doc) {
		return parseDistributionList(doc.getDocumentElement());
	}

	/**
	 * Shared entity attributes are read first through readEntityAttributes. The list-specific
	 * fields follow from attributes of the same name, except folderId, which comes from the
	 * attribute named folder.
	 */
	private DistributionList parseDistributionList(Element element) {
		DistributionList dl = new DistributionList();

		readEntityAttributes(element, dl);
		dl.setDomainId(ia(element, "domainId"));
		dl.setLabel(sa(element, "label"));
		dl.setDescription(sa(element, "description"));
		dl.setFolderId(ia(element, "folder"));
		dl.setExtId(sa(element, "extId"));

		return dl;
	}

	public DistributionList parseDistributionList(String xml) throws SAXException, IOException,
			ParserConfigurationException, FactoryConfigurationError {
		Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
		return parseDistributionList(doc.getDocumentElement());
	}

	public List<Contact> parseDLContact(String xml) throws SAXException, IOException, ParserConfigurationException,
			FactoryConfigurationError {

		Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
		Element root = doc.getDocumentElement();
		return parseDLContact(root);
	}

	private List<Contact> parseDLContact(Element root) {
		List<Contact> lc = new LinkedList<Contact>();
		// getElementsByTagName matches contact elements at any depth below root, in document
		// order, not only direct children.
		NodeList contacts = root.getElementsByTagName("contact");
		for (int i = 0; i < contacts.getLength(); i++) {
			Element e = (Element) contacts.item(i);
			Contact c = new Contact();
			// DOM getAttribute yields an empty string for an absent attribute, so each check skips
			// a field the element lacks. An id that is present but not numeric still throws
			// NumberFormatException.
			if (!"".equals(e.getAttribute("id"))) {
				c.setId(Integer.parseInt(e.getAttribute("id")));
			}
			if(!"".equals(e.getAttribute("displayName"))){
				c.setDisplayName(e.getAttribute("displayName"));
			}
			if (!"".equals(e.getAttribute("mailbox"))) {
				// Mailbox and plain address are stored under separate email keys, so a contact
				// with both attributes gets two entries. The writer's appendContact emits only the
				// mailbox when both exist.
				c.addEmail("X-BM-Mailbox", new Email(e.getAttribute("mailbox")));
			}
			if (!"".equals(e.getAttribute("email"))) {
				c.addEmail("INTERNET;X-BM-Ref1", new Email(e.getAttribute("email")));
			}
			
			lc.add(c);

		}
		return lc;
	}

	public List<DistributionList> parseDLTree(String xml) throws SAXException, IOException,
			ParserConfigurationException, FactoryConfigurationError {

		Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
		Element root = doc.getDocumentElement();
		return parseDLTree(root);
	}

	public List<DistributionList> parseDLTree(Element root) {
		List<DistributionList> ldl = new LinkedList<DistributionList>();
		// Child elements are matched at any depth below root.
		NodeList children = root.getElementsByTagName("child");
		for (int i = 0; i < children.getLength(); i++) {
			Element e = (Element) children.item(i);
			DistributionList dl = new DistributionList();
			// The id attribute is required: an absent or non-numeric id throws
			// NumberFormatException. Label is optional, and the description that the writer adds
			// to each child element is not read back here.
			dl.setId(Integer.parseInt(e.getAttribute("id")));
			if (!"".equals(e.getAttribute("label"))) {
				dl.setLabel(e.getAttribute("label"));
			}
			ldl.add(dl);
		}
		return ldl;
	}

	public MemberQuery parseMemberQuery(String parameter) throws ServerFault {

		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter.getBytes()));
			Element root = doc.getDocumentElement();
			MemberQuery mq = new MemberQuery();
			// Attributes common to every query are read before the member-specific ones, which are
			// each set only when present.
			readQueryAttributes(root, mq);

			if (root.hasAttribute("name")) {

				mq.setName(root.getAttribute("name"));
			}
			if (root.hasAttribute("email")) {

				mq.setEmail(root.getAttribute("email"));
			}
			if (root.hasAttribute("type")) {

				// valueOf needs the exact enum constant name. An unknown name throws
				// IllegalArgumentException, which the catch below turns into a ServerFault.
				mq.setType(MemberType.valueOf(root.getAttribute("type")));
			}
			if (root.hasAttribute("expand")) {

				// Only the exact string true enables expansion: "true" gives true, while "TRUE" or
				// "yes" give false. When the attribute is absent, the query keeps its default.
				mq.setExpand(root.getAttribute("expand").equals("true"));
			}

			return mq;
		} catch (Exception e) {
			// Any exception from parsing or conversion, such as a malformed document or enum name,
			// is reported with only its message under one error code.
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}

	}

	public ResultList<Member> parseMembers(Document doc) {
		Element documentElement = doc.getDocumentElement();
		ResultList<Member> members = new ResultList<>();
		// Result-list attributes come from the root. Member elements are then collected at any
		// depth below it, in document order.
		readResultListAttributes(documentElement, members);
		NodeList nl = documentElement.getElementsByTagName("member");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			Member m = parseMember(e);

			members.add(m);
		}
		return members;

	}

	private Member parseMember(Element e) {
		Member m = new Member();
		readEntityAttributes(e, m);
		m.setId(ia(e, "id"));
		m.setEntityId(ia(e, "entityId"));
		m.setEmail(sa(e, "email"));
		m.setDisplayName(sa(e, "displayName"));
		// The type attribute must name a MemberType constant, otherwise valueOf throws and the
		// whole parseMembers call fails.
		m.setType(MemberType.valueOf(sa(e, "type")));
		return m;
	}

	public ResultList<DistributionList> parseDistributionLists(Document doc) {
		ResultList<DistributionList> result = new ResultList<>();
		Element documentElement = doc.getDocumentElement();
		readResultListAttributes(documentElement, result);
		// Each distributionlist element found at any depth becomes one list with its attributes
		// only. Contacts and children are not read here.
		NodeList nl = documentElement.getElementsByTagName("distributionlist");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			DistributionList dl = parseDistributionList(e);
			result.add(dl);
		}
		return result;
	}

	public DistributionListQuery parseDistributionListQuery(String parameter) throws ServerFault {

		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter.getBytes()));
			Element root = doc.getDocumentElement();
			DistributionListQuery dlq = new DistributionListQuery();
			readQueryAttributes(root, dlq);
			// Every attribute is optional and is set only when present. The values of id, folder
			// and contactId must be decimal integers: folder="12" sets folderId 12, while
			// folder="abc" throws NumberFormatException and ends in a ServerFault.
			if (root.hasAttribute("id")) {

				dlq.setId(Integer.parseInt(root.getAttribute("id")));
			}
			if (root.hasAttribute("extId")) {

				dlq.setExtId(root.getAttribute("extId"));
			}

			if (root.hasAttribute("label")) {

				dlq.setLabel(root.getAttribute("label"));
			}
			if (root.hasAttribute("description")) {

				dlq.setDescription(root.getAttribute("description"));
			}
			if (root.hasAttribute("folder")) {

				dlq.setFolderId(Integer.parseInt(root.getAttribute("folder")));
			}
			if (root.hasAttribute("member")) {

				dlq.setMember(root.getAttribute("member"));
			}
			if (root.hasAttribute("contactId")) {

				dlq.setContactId(Integer.parseInt(root.getAttribute("contactId")));
			}

			return dlq;
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}

	}

	/**
	 * Deserialize distribution list changes from the given document. The date
	 * of the changes is read from its lastSync attribute
	 * 
	 * @param doc
	 * @return
	 */
	public DistListChanges parseDistListChanges(Document doc) {
		DistListChanges changes = new DistListChanges();

		Element root = doc.getDocumentElement();
		Date lastSync = DateHelper.asDate(root.getAttribute("lastSync"));
		changes.setLastSync(lastSync);

		// The updated and removed sections are dereferenced without a null check, so both are
		// expected in every change document. Only results, checked further down, is treated as
		// optional.
		Element updated = DOMUtils.getUniqueElement(root, "updated");
		// Searching by tag name covers descendants, so distributionlist elements nested anywhere
		// under updated are included.
		NodeList upd = updated.getElementsByTagName("distributionlist");

		List<DistributionList> updatedDlist = new ArrayList<DistributionList>(upd.getLength() + 1);
		for (int i = 0; i < upd.getLength(); i++) {
			Element e = (Element) upd.item(i);
			DistributionList dl = parseDistributionList(e);
			// Each updated list carries the contacts and children sections that the writer creates
			// when addMembers is true. They are parsed with the same helpers as the standalone
			// documents.
			Element contacts = DOMUtils.getUniqueElement(e, "contacts");
			dl.setContacts(parseDLContact(contacts));

			Element children = DOMUtils.getUniqueElement(e, "children");
			dl.setChildren(parseDLTree(children));

			updatedDlist.add(dl);
		}
		changes.setUpdated(updatedDlist);

		Element removed = DOMUtils.getUniqueElement(root, "removed");
		NodeList del = removed.getElementsByTagName("distributionlist");

		Set<DeletedDistList> removedDlist = new HashSet<DeletedDistList>(del.getLength() + 1);
		for (int i = 0; i < del.getLength(); i++) {
			Element e = (Element) del.item(i);
			// Removed entries hold only ids. Both id and folder must be present integers or
			// parseInt throws, and folder becomes the second constructor argument.
			DeletedDistList d = new DeletedDistList(Integer.parseInt(e.getAttribute("id")),
					Integer.parseInt(e.getAttribute("folder")));
			removedDlist.add(d);
		}
		changes.setRemoved(removedDlist);
		Element res = DOMUtils.getUniqueElement(root, "results");
		// When the results section is absent, the change results stay unset on the returned
		// object.
		if (res != null) {
			changes.setChangeResults(parseChangeResults(res));
		}

		return changes;
	}

	public HashMap<Integer, Date> parseSyncFolders(Document doc) {
		HashMap<Integer, Date> ret = new HashMap<>();
		Element root = doc.getDocumentElement();
		NodeList nl = root.getElementsByTagName("folder");
		for (int i = 0; i < nl.getLength(); i++) {

			Element folder = (Element) nl.item(i);

			Date lastSync = DateHelper.asDate(folder.getAttribute("lastSync"));
			// A repeated folder id keeps the last lastSync seen, since put replaces the earlier
			// entry. A missing or non-numeric id throws NumberFormatException.
			ret.put(Integer.parseInt(folder.getAttribute("id")), lastSync);

		}
		return ret;
	}

	public ClientDistListChanges parseClientChanges(Document doc) {
		ClientDistListChanges changes = new ClientDistListChanges();

		Element root = doc.getDocumentElement();

		// The layout matches parseDistListChanges without lastSync or results. Each entry is
		// wrapped in a ClientChange together with its opId attribute.
		Element updated = DOMUtils.getUniqueElement(root, "updated");
		NodeList upd = updated.getElementsByTagName("distributionlist");

		List<ClientChange<DistributionList>> updatedDlist = new ArrayList<ClientChange<DistributionList>>(
				upd.getLength() + 1);
		for (int i = 0; i < upd.getLength(); i++) {
			Element e = (Element) upd.item(i);
			DistributionList dl = parseDistributionList(e);
			Element contacts = DOMUtils.getUniqueElement(e, "contacts");
			dl.setContacts(parseDLContact(contacts));

			Element children = DOMUtils.getUniqueElement(e, "children");
			dl.setChildren(parseDLTree(children));

			// The opId is read from the distributionlist element itself, next to the list's other
			// attributes.
			updatedDlist.add(new ClientChange<DistributionList>(e.getAttribute("opId"), dl));
		}
		changes.setUpdated(updatedDlist);

		Element removed = DOMUtils.getUniqueElement(root, "removed");
		NodeList del = removed.getElementsByTagName("distributionlist");

		Set<ClientChange<DeletedDistList>> removedDlist = new HashSet<ClientChange<DeletedDistList>>(del.getLength() + 1);
		for (int i = 0; i < del.getLength(); i++) {
			Element e = (Element) del.item(i);
			// Here id and folder go through ia rather than the Integer.parseInt used in
			// parseDistListChanges.
			DeletedDistList d = new DeletedDistList(ia(e, "id"), ia(e, "folder"));
			removedDlist.add(new ClientChange<DeletedDistList>(e.getAttribute("opId"), d));
		}
		changes.setRemoved(removedDlist);
		return changes;

	}

}
