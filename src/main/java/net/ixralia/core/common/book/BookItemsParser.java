/*
 * Turns XML DOM trees and strings into contact-book API objects: contacts, folders, change sets
 * from server and client, result lists, and query or scope requests. String entry points parse the
 * text into a Document, take its root element and pass it to the Element overloads. Those
 * overloads read attributes through helpers inherited from AbstractItemsParser and through
 * DOMUtils. Change-set methods walk the removed and updated sections, building deleted ids and
 * handing each updated element to parseContact or parseFolder.
 */
package net.ixralia.core.common.book;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.common.ClientChange;
import net.ixralia.core.api.contact.Address;
import net.ixralia.core.api.contact.ClientContactChanges;
import net.ixralia.core.api.contact.ClientFolderChanges;
import net.ixralia.core.api.contact.Contact;
import net.ixralia.core.api.contact.ContactChanges;
import net.ixralia.core.api.contact.ContactQuery;
import net.ixralia.core.api.contact.DeletedContact;
import net.ixralia.core.api.contact.Folder;
import net.ixralia.core.api.contact.FolderChanges;
import net.ixralia.core.api.contact.FolderQuery;
import net.ixralia.core.api.contact.InstantMessagingId;
import net.ixralia.core.api.contact.Phone;
import net.ixralia.core.api.contact.SyncScope;
import net.ixralia.core.api.contact.Website;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;
import net.ixralia.core.common.utils.DateHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BookItemsParser extends AbstractItemsParser {

	@SuppressWarnings("unused")
	private static final Logger logger = LoggerFactory.getLogger(BookItemsParser.class);

	public BookItemsParser() {

	}

	/**
	 * Parses into a fresh Contact, so every field the XML omits keeps the Contact constructor's
	 * default.
	 */
	public Contact parseContact(Element root) {
		return parseContact(new Contact(), root);
	}

	/**
	 * Fills the given contact in place and returns the same instance. The public, collected, user
	 * and archive flags are only ever switched to true, and only when the attribute is exactly
	 * "true"; any other value or absence leaves the contact's current value.
	 */
	public Contact parseContact(Contact c, Element root) {
		readEntityAttributes(root, c);

		if ("true".equals(root.getAttribute("public"))) {
			c.setPublic(true);
		}
		if ("true".equals(root.getAttribute("collected"))) {
			c.setCollected(true);
		}
		if ("true".equals(root.getAttribute("user"))) {
			c.setUser(true);
		}
		// A present but non-numeric folder value makes Integer.parseInt throw
		// NumberFormatException, which reaches the caller.
		if (root.hasAttribute("folder")) {
			c.setFolderId(Integer.parseInt(root.getAttribute("folder")));
		}
		c.setExternalId(sa(root, "extId"));
		c.setFirstname(sa(root, "first"));
		c.setLastname(sa(root, "last"));
		c.setTitle(sa(root, "title"));
		c.setService(sa(root, "service"));
		c.setAka(sa(root, "aka"));
		c.setCompany(sa(root, "company"));
		c.setMiddlename(sa(root, "middlename"));
		c.setSuffix(sa(root, "suffix"));
		c.setAssistant(sa(root, "assistant"));
		c.setManager(sa(root, "manager"));
		c.setSpouse(sa(root, "spouse"));
		if ("true".equals(root.getAttribute("archive"))) {
			c.setArchived(true);
		}
		c.setBirthday(da(root, "birthday"));
		c.setBirthdayId(ia(root, "birthdayId"));
		c.setAnniversary(da(root, "anniversary"));
		c.setAnniversaryId(ia(root, "anniversaryId"));
		c.setPhotoId(ia(root, "photoId"));
		c.setDescription(s(root, "comment"));

		// Each child collection is read only when its container element exists. Absent sections
		// leave the contact's existing collections untouched.
		if (DOMUtils.getUniqueElement(root, "phones") != null) {
			parsePhones(c, DOMUtils.getUniqueElement(root, "phones"));
		}
		if (DOMUtils.getUniqueElement(root, "instantmessaging") != null) {
			parseInstantMessagingIdentifiers(c, DOMUtils.getUniqueElement(root, "instantmessaging"));
		}
		if (DOMUtils.getUniqueElement(root, "addresses") != null) {
			parseAddresses(c, DOMUtils.getUniqueElement(root, "addresses"));
		}
		if (DOMUtils.getUniqueElement(root, "emails") != null) {
			// Unlike the other sections, parseEmails receives the contact root rather than the
			// emails element.
			parseEmails(c, root);
		}
		if (DOMUtils.getUniqueElement(root, "websites") != null) {
			parseWebsites(c, DOMUtils.getUniqueElement(root, "websites"));
		}
		return c;
	}

	/**
	 * Each site element yields one row of label and url; for label "home" the call is
	 * addWebsite("home", new Website(url)).
	 */
	private void parseWebsites(Contact c, Element parent) {
		String[] attrs = new String[] { //
				"label", "url" //
		};
		String[][] values = DOMUtils.getAttributes(parent, "site", attrs);

		for (String[] p : values) {
			c.addWebsite(p[0], new Website(p[1]));
		}
	}

	/**
	 * Pairs attribute rows with element texts by position: the n-th address element's text becomes
	 * its street, and its attributes fill the other Address fields in the order listed. With two
	 * address elements, row 0 and streets[0] build the first Address and row 1 and streets[1] the
	 * second. Both arrays must therefore list the addresses in the same order and length.
	 */
	private void parseAddresses(Contact c, Element parent) {
		String[] attrs = new String[] { //
				"label", "zip", "expressPostal", "town", "country", "state" //
		};
		String[][] values = DOMUtils.getAttributes(parent, "address", attrs);
		String[] streets = DOMUtils.getTexts(parent, "address");
		int streetIndex = 0;
		for (String[] p : values) {
			c.addAddress(p[0], new Address(streets[streetIndex++], p[1], p[2], p[3], p[4], p[5]));
		}
	}

	/**
	 * The label keys the entry; protocol and address build the InstantMessagingId.
	 */
	private void parseInstantMessagingIdentifiers(Contact c, Element parent) {
		String[] attrs = new String[] { //
				"label", "protocol", "address" //
		};
		String[][] values = DOMUtils.getAttributes(parent, "im", attrs);

		for (String[] p : values) {
			c.addIMIdentifier(p[0], new InstantMessagingId(p[1], p[2]));
		}
	}

	private void parsePhones(Contact c, Element parent) {
		String[] attrs = new String[] { //
				"label", "number" //
		};
		String[][] values = DOMUtils.getAttributes(parent, "phone", attrs);

		for (String[] p : values) {
			c.addPhone(p[0], new Phone(p[1]));
		}
	}

	/**
	 * xml.getBytes() encodes with the platform default charset. Parser and I/O exceptions go to
	 * the caller unwrapped, unlike parseContactQuery, which wraps them.
	 */
	public Contact parseContact(String xml) throws SAXException, IOException, ParserConfigurationException,
			FactoryConfigurationError {
		Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
		Element root = doc.getDocumentElement();
		return parseContact(root);
	}

	/**
	 * Builds the server-side change set: lastSync, deleted contacts as (uid, folder) pairs, and
	 * fully parsed updated contacts. The removed and updated elements must both exist, since they
	 * are used without a null check; only results is optional.
	 */
	public ContactChanges parseChanges(Document doc) {
		ContactChanges changes = new ContactChanges();
		Element root = doc.getDocumentElement();
		Date lastSync = DateHelper.asDate(root.getAttribute("lastSync"));
		changes.setLastSync(lastSync);

		Element removed = DOMUtils.getUniqueElement(root, "removed");
		Element updated = DOMUtils.getUniqueElement(root, "updated");

		// getElementsByTagName matches contact elements at any depth below removed, in document
		// order. A missing or non-numeric uid or folder attribute throws NumberFormatException and
		// aborts the whole parse.
		NodeList rmed = removed.getElementsByTagName("contact");
		// A HashSet collapses entries that DeletedContact treats as equal into one.
		Set<DeletedContact> removedIds = new HashSet<DeletedContact>();
		for (int i = 0; i < rmed.getLength(); i++) {
			Element e = (Element) rmed.item(i);
			DeletedContact del = new DeletedContact(//
					Integer.parseInt(e.getAttribute("uid")), //
					Integer.parseInt(e.getAttribute("folder")));
			removedIds.add(del);
		}
		changes.setRemoved(removedIds);

		NodeList upd = updated.getElementsByTagName("contact");
		// Presized to the element count plus one; updated contacts keep document order.
		List<Contact> updatedContacts = new ArrayList<Contact>(upd.getLength() + 1);
		for (int i = 0; i < upd.getLength(); i++) {
			Element e = (Element) upd.item(i);
			updatedContacts.add(parseContact(e));
		}
		changes.setUpdated(updatedContacts);
		// optional!!!
		Element res = DOMUtils.getUniqueElement(root, "results");
		if (res != null) {
			changes.setChangeResults(parseChangeResults(res));
		}

		return changes;
	}

	/**
	 * Same shape as parseChanges, but no lastSync or results are read. Each removed or updated
	 * entry is wrapped in a ClientChange that carries the element's opId attribute string.
	 */
	public ClientContactChanges parseClientChanges(Document doc) {
		ClientContactChanges changes = new ClientContactChanges();
		Element root = doc.getDocumentElement();

		Element removed = DOMUtils.getUniqueElement(root, "removed");
		Element updated = DOMUtils.getUniqueElement(root, "updated");

		NodeList rmed = removed.getElementsByTagName("contact");
		Set<ClientChange<DeletedContact>> removedIds = new HashSet<ClientChange<DeletedContact>>();
		for (int i = 0; i < rmed.getLength(); i++) {
			Element e = (Element) rmed.item(i);
			DeletedContact del = new DeletedContact(//
					Integer.parseInt(e.getAttribute("uid")), //
					Integer.parseInt(e.getAttribute("folder")));
			removedIds.add(new ClientChange<DeletedContact>(e.getAttribute("opId"), del));
		}
		changes.setRemoved(removedIds);

		NodeList upd = updated.getElementsByTagName("contact");
		List<ClientChange<Contact>> updatedContacts = new ArrayList<ClientChange<Contact>>(upd.getLength() + 1);
		for (int i = 0; i < upd.getLength(); i++) {
			Element e = (Element) upd.item(i);
			Contact c = parseContact(e);
			updatedContacts.add(new ClientChange<Contact>(e.getAttribute("opId"), c));
		}
		changes.setUpdated(updatedContacts);
		return changes;
	}

	/**
	 * total sets numFound only when present. The list holds every contact element under the root
	 * at any depth, so numFound and the list size can differ.
	 */
	public ResultList<Contact> parseListContact(Element documentElement) {
		ResultList<Contact> ret = new ResultList<Contact>();
		if (documentElement.hasAttribute("total")) {
			ret.setNumFound(Long.valueOf(documentElement.getAttribute("total")));
		}

		NodeList contactNodeList = documentElement.getElementsByTagName("contact");
		for (int i = 0; i < contactNodeList.getLength(); i++) {
			Element e = (Element) contactNodeList.item(i);

			ret.add(parseContact(e));

		}
		return ret;
	}

	/**
	 * Any failure, including parse errors, errors while reading the query or a null xml, is
	 * rethrown as a ServerFault with INVALID_XML_RECEIVED and the original message.
	 */
	public ContactQuery parseContactQuery(String xml) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
			Element root = doc.getDocumentElement();
			return parseContactQuery(root);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	/**
	 * Shared query attributes are read first, then the contact-specific ones. archive is set only
	 * when the attribute exists, so the ContactQuery default stands otherwise. publicCollected and
	 * deletedUsers always go through ba.
	 */
	public ContactQuery parseContactQuery(Element e) {
		ContactQuery cq = new ContactQuery();
		readQueryAttributes(e, cq);

		if (e.hasAttribute("archive")) {
			cq.setArchive(ba(e, "archive"));
		}
		cq.setQuery(sa(e, "query"));
		cq.setIncludePublicCollectedFolder(ba(e, "publicCollected"));
		cq.setIncludeDeletedUsersFolder(ba(e, "deletedUsers"));

		return cq;
	}

	/**
	 * Folder counterpart of parseChanges: removed folders are bare uid integers in a HashSet, and
	 * updated folders go through parseFolder. Results are attached only when present, and removed
	 * and updated must exist.
	 */
	public FolderChanges parseFolderChanges(Document doc) {
		FolderChanges changes = new FolderChanges();
		Element root = doc.getDocumentElement();
		Date lastSync = DateHelper.asDate(root.getAttribute("lastSync"));
		changes.setLastSync(lastSync);

		Element removed = DOMUtils.getUniqueElement(root, "removed");
		Element updated = DOMUtils.getUniqueElement(root, "updated");

		NodeList rmed = removed.getElementsByTagName("folder");
		Set<Integer> removedIds = new HashSet<Integer>();
		for (int i = 0; i < rmed.getLength(); i++) {
			Element e = (Element) rmed.item(i);
			removedIds.add(Integer.parseInt(e.getAttribute("uid")));
		}
		changes.setRemoved(removedIds);

		NodeList upd = updated.getElementsByTagName("folder");
		List<Folder> updatedFolders = new ArrayList<Folder>(upd.getLength() + 1);
		for (int i = 0; i < upd.getLength(); i++) {
			Element e = (Element) upd.item(i);
			updatedFolders.add(parseFolder(e));
		}
		changes.setUpdated(updatedFolders);
		Element res = DOMUtils.getUniqueElement(root, "results");
		if (res != null) {
			changes.setChangeResults(parseChangeResults(res));
		}

		return changes;
	}

	/**
	 * The Domain carries only domainId; its other fields stay at their defaults. synced is forced
	 * to false when absent, whereas contactsAmount is left untouched when absent.
	 */
	public Folder parseFolder(Element e) {
		Folder f = new Folder();
		Domain dom = new Domain();
		readAccessControlledEntityAttribute(e, f);

		dom.setId(ia(e, "domainId"));
		f.setDomain(dom);

		f.setOrigin(sa(e, "origin"));
		f.setOwnerDisplayName(sa(e, "ownerDisplayName"));
		f.setOwner(ia(e, "owner"));
		f.setName(sa(e, "name"));
		f.setDefault(ba(e, "isDefault"));
		f.setSyncable(ba(e, "syncable"));
		if (e.hasAttribute("synced")) {
			f.setSynced(ba(e, "synced"));
		} else {
			f.setSynced(false);
		}

		if (e.hasAttribute("contactsAmount")) {
			f.setContactsAmount(ia(e, "contactsAmount"));
		}
		return f;
	}

	/**
	 * Same string-to-root path as parseContact(String), with checked parse exceptions propagated.
	 */
	public Folder parseFolder(String xml) throws SAXException, IOException, ParserConfigurationException,
			FactoryConfigurationError {
		Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
		Element root = doc.getDocumentElement();
		return parseFolder(root);
	}

	/**
	 * Returns a LinkedList of every folder element under the root at any depth, and reads no
	 * total.
	 */
	public List<Folder> parseFolderList(Element documentElement) {
		List<Folder> ret = new LinkedList<Folder>();
		NodeList folderNodeList = documentElement.getElementsByTagName("folder");
		for (int i = 0; i < folderNodeList.getLength(); i++) {
			Element e = (Element) folderNodeList.item(i);

			ret.add(parseFolder(e));
		}
		return ret;
	}

	/**
	 * Client variant of parseFolderChanges: each removed uid and updated folder is wrapped in a
	 * ClientChange with its opId. No lastSync or results are read.
	 */
	public ClientFolderChanges parseClientFolderChanges(Document doc) {
		ClientFolderChanges changes = new ClientFolderChanges();
		Element root = doc.getDocumentElement();

		Element removed = DOMUtils.getUniqueElement(root, "removed");
		Element updated = DOMUtils.getUniqueElement(root, "updated");

		NodeList rmed = removed.getElementsByTagName("folder");
		Set<ClientChange<Integer>> removedIds = new HashSet<ClientChange<Integer>>();
		for (int i = 0; i < rmed.getLength(); i++) {
			Element e = (Element) rmed.item(i);
			removedIds.add(new ClientChange<Integer>(e.getAttribute("opId"), Integer.parseInt(e.getAttribute("uid"))));
		}
		changes.setRemoved(removedIds);

		NodeList upd = updated.getElementsByTagName("folder");
		List<ClientChange<Folder>> updatedFolders = new ArrayList<ClientChange<Folder>>(upd.getLength() + 1);
		for (int i = 0; i < upd.getLength(); i++) {
			Element e = (Element) upd.item(i);
			Folder f = parseFolder(e);
			updatedFolders.add(new ClientChange<Folder>(e.getAttribute("opId"), f));
		}
		changes.setUpdated(updatedFolders);
		return changes;
	}

	public FolderQuery parseFolderQuery(String xml) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
			Element e = doc.getDocumentElement();
			return parseFolderQuery(e);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	/**
	 * Every criterion is optional, and a Domain is attached only when both did and dn exist, so a
	 * lone did or dn is ignored. A non-numeric owner or did throws, which parseFolderQuery(String)
	 * turns into a ServerFault.
	 */
	private FolderQuery parseFolderQuery(Element e) {
		FolderQuery fq = new FolderQuery();
		if (e.hasAttribute("name")) {
			fq.setName(e.getAttribute("name"));
		}

		if (e.hasAttribute("owner")) {
			fq.setOwner(Integer.parseInt(e.getAttribute("owner")));
		}

		if (e.hasAttribute("did") && e.hasAttribute("dn")) {
			Domain d = new Domain();
			fq.setDomain(d);
			d.setId(Integer.parseInt(e.getAttribute("did")));
			d.setName(e.getAttribute("dn"));
		}

		return fq;
	}

	/**
	 * Mirrors parseListContact for folders: numFound comes from total when present, then one
	 * Folder is added per folder element in document order.
	 */
	public ResultList<Folder> parseFolderResultList(Element documentElement) {
		ResultList<Folder> ret = new ResultList<Folder>();
		if (documentElement.hasAttribute("total")) {
			ret.setNumFound(Long.valueOf(documentElement.getAttribute("total")));
		}

		NodeList folderNodeList = documentElement.getElementsByTagName("folder");
		for (int i = 0; i < folderNodeList.getLength(); i++) {
			Element e = (Element) folderNodeList.item(i);

			ret.add(parseFolder(e));

		}
		return ret;
	}

	/**
	 * A null xml skips parsing and returns a default SyncScope. Otherwise onlyMyContacts is true
	 * only for the exact value "true", and parse failures become a ServerFault with
	 * INVALID_XML_RECEIVED.
	 */
	public SyncScope parseScope(String xml) throws ServerFault {
		SyncScope ret = new SyncScope();
		if (xml != null) {
			try {
				Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
				Element e = doc.getDocumentElement();
				ret.setOnlyMyContacts("true".equals(e.getAttribute("onlyMyContacts")));
			} catch (Exception e) {
				throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
			}
		}
		return ret;
	}
}
