package net.ixralia.core.common.book;

import java.util.Map;

import net.ixralia.core.api.contact.Address;
import net.ixralia.core.api.contact.Contact;
import net.ixralia.core.api.contact.InstantMessagingId;
import net.ixralia.core.api.contact.Phone;
import net.ixralia.core.api.contact.Website;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;
import net.ixralia.core.common.utils.DateHelper;

import org.w3c.dom.Element;

/**
 * Writes contacts as XML in the shape BookItemsParser.parseContact reads back.
 */
public class BookItemsWriter extends AbstractItemsWriter {

	public BookItemsWriter() {

	}

	/**
	 * Writes the contact onto the given element itself, not into a new child, so that a caller
	 * such as the user writer can add its own attributes to the same element. Null or empty
	 * strings, null dates and null ids are left out, and the parser reads them back as "", null
	 * and 0. The flags and the folder id are always written.
	 */
	public void appendContact(Element e, Contact c) {
		writeEntityAttributes(e, c);

		attribute(e, "public", c.isPublic());
		attribute(e, "collected", c.isCollected());
		attribute(e, "user", c.isUser());
		attribute(e, "folder", c.getFolderId());
		attribute(e, "extId", c.getExternalId());
		attribute(e, "first", c.getFirstname());
		attribute(e, "last", c.getLastname());
		attribute(e, "title", c.getTitle());
		attribute(e, "service", c.getService());
		attribute(e, "aka", c.getAka());
		attribute(e, "company", c.getCompany());
		attribute(e, "middlename", c.getMiddlename());
		attribute(e, "suffix", c.getSuffix());
		attribute(e, "assistant", c.getAssistant());
		attribute(e, "manager", c.getManager());
		attribute(e, "spouse", c.getSpouse());
		attribute(e, "archive", c.isArchived());
		attribute(e, "birthday", DateHelper.asString(c.getBirthday()));
		attribute(e, "birthdayId", c.getBirthdayId());
		attribute(e, "anniversary", DateHelper.asString(c.getAnniversary()));
		attribute(e, "anniversaryId", c.getAnniversaryId());
		attribute(e, "photoId", c.getPhotoId());
		createIfNotNull(e, "comment", c.getDescription());

		if (c.getPhones() != null) {
			appendPhones(DOMUtils.createElement(e, "phones"), c.getPhones());
		}
		if (c.getIMIdentifiers() != null) {
			appendInstantMessagingIdentifiers(DOMUtils.createElement(e, "instantmessaging"), c.getIMIdentifiers());
		}
		if (c.getAddresses() != null) {
			appendAddresses(DOMUtils.createElement(e, "addresses"), c.getAddresses());
		}
		if (c.getEmails() != null) {
			addEmails(e, c);
		}
		if (c.getWebsites() != null) {
			appendWebsites(DOMUtils.createElement(e, "websites"), c.getWebsites());
		}
	}

	private void appendPhones(Element parent, Map<String, Phone> phones) {
		for (String label : phones.keySet()) {
			Element p = DOMUtils.createElement(parent, "phone");
			attribute(p, "label", label);
			attribute(p, "number", phones.get(label).getNumber());
		}
	}

	private void appendInstantMessagingIdentifiers(Element parent, Map<String, InstantMessagingId> ims) {
		for (String label : ims.keySet()) {
			InstantMessagingId im = ims.get(label);
			Element e = DOMUtils.createElement(parent, "im");
			attribute(e, "label", label);
			attribute(e, "protocol", im.getProtocol());
			attribute(e, "address", im.getAddress());
		}
	}

	/**
	 * The street is the text of the address element and the other fields are its attributes.
	 */
	private void appendAddresses(Element parent, Map<String, Address> addresses) {
		for (String label : addresses.keySet()) {
			Address ad = addresses.get(label);
			Element a = DOMUtils.createElement(parent, "address");
			if (ad.getStreet() != null) {
				DOMUtils.appendText(a, ad.getStreet());
			}
			attribute(a, "label", label);
			attribute(a, "zip", ad.getZipCode());
			attribute(a, "expressPostal", ad.getExpressPostal());
			attribute(a, "town", ad.getTown());
			attribute(a, "country", ad.getCountry());
			attribute(a, "state", ad.getState());
		}
	}

	private void appendWebsites(Element parent, Map<String, Website> websites) {
		for (String label : websites.keySet()) {
			Element s = DOMUtils.createElement(parent, "site");
			attribute(s, "label", label);
			attribute(s, "url", websites.get(label).getUrl());
		}
	}
}
