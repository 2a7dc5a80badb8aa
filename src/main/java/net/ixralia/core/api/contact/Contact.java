/*
 * Holds one address book entry as a mutable bean that also meets the IHasEmails contract. Scalar
 * fields are plain get/set pairs. The five labelled collections are LinkedHashMaps created with
 * the object, and with no setters for them they are never null and keep insertion order. Callers
 * fill them through the add methods, and getDefaultEmail scans the email map to pick the address
 * flagged default.
 */
package net.ixralia.core.api.contact;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.ixralia.core.api.Entity;
import net.ixralia.core.api.IHasEmails;
import net.ixralia.core.api.system.Domain;

/**
 * An address book entry: names, work details, dates, and labelled phones, emails, addresses,
 * websites and instant messaging identifiers.
 */
public class Contact extends Entity implements IHasEmails {

	private static final long serialVersionUID = 2694993797915036552L;

	/**
	 * Set by subclasses that are users.
	 */
	protected boolean isUser;

	/**
	 * This class gives none of these a value, so the flags start false and the object fields null
	 * until set.
	 */
	private boolean isPublic;
	private boolean collected;
	private boolean archived;
	private int folderId;
	private Domain domain;
	private String externalId;
	private String displayName;
	private String firstname;
	private String lastname;
	private String middlename;
	private String suffix;
	private String title;
	private String aka;
	private String company;
	private String service;
	private String assistant;
	private String manager;
	private String spouse;
	private String description;
	private Date birthday;
	/**
	 * birthdayId and anniversaryId are Integers, so null means no id; they are set apart from the
	 * dates next to them and nothing here keeps the two in step.
	 */
	private Integer birthdayId;
	private Date anniversary;
	private Integer anniversaryId;
	private Integer photoId;

	/**
	 * Keyed by label, in insertion order; adding under an existing label replaces the entry.
	 */
	private Map<String, Phone> phones = new LinkedHashMap<String, Phone>();
	/**
	 * Same label-keyed, insertion-ordered rule as phones; emails is also the map that
	 * getDefaultEmail scans.
	 */
	private Map<String, Email> emails = new LinkedHashMap<String, Email>();
	private Map<String, Address> addresses = new LinkedHashMap<String, Address>();
	private Map<String, Website> websites = new LinkedHashMap<String, Website>();
	private Map<String, InstantMessagingId> imIdentifiers = new LinkedHashMap<String, InstantMessagingId>();

	/**
	 * Reads the same flag that subclasses set directly; setUser lets any caller overwrite it.
	 */
	public boolean isUser() {
		return isUser;
	}

	public void setUser(boolean isUser) {
		this.isUser = isUser;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public boolean isArchived() {
		return archived;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getMiddlename() {
		return middlename;
	}

	public void setMiddlename(String middlename) {
		this.middlename = middlename;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAka() {
		return aka;
	}

	public void setAka(String aka) {
		this.aka = aka;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getAssistant() {
		return assistant;
	}

	public void setAssistant(String assistant) {
		this.assistant = assistant;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getSpouse() {
		return spouse;
	}

	public void setSpouse(String spouse) {
		this.spouse = spouse;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public Integer getBirthdayId() {
		return birthdayId;
	}

	public void setBirthdayId(Integer birthdayId) {
		this.birthdayId = birthdayId;
	}

	public Date getAnniversary() {
		return anniversary;
	}

	public void setAnniversary(Date anniversary) {
		this.anniversary = anniversary;
	}

	public Integer getAnniversaryId() {
		return anniversaryId;
	}

	public void setAnniversaryId(Integer anniversaryId) {
		this.anniversaryId = anniversaryId;
	}

	public Integer getPhotoId() {
		return photoId;
	}

	public void setPhotoId(Integer photoId) {
		this.photoId = photoId;
	}

	/**
	 * Returns the live map, not a copy, so puts or removes made through it change this contact;
	 * iteration follows insertion order.
	 */
	public Map<String, Phone> getPhones() {
		return phones;
	}

	/**
	 * LinkedHashMap allows one null key, so a null label is stored; re-adding a label swaps its
	 * Phone but keeps the label's first position.
	 */
	public void addPhone(String label, Phone phone) {
		phones.put(label, phone);
	}

	@Override
	public Map<String, Email> getEmails() {
		// Returns the live map, so changes made through it also change what getDefaultEmail sees.
		return emails;
	}

	@Override
	public void addEmail(String label, Email email) {
		emails.put(label, email);
	}

	/**
	 * The first address flagged default, in insertion order, or null when none is.
	 */
	@Override
	public String getDefaultEmail() {
		// Example: emails work (not default), home (default), other (default) returns home's
		// address, because the scan stops at the first match in insertion order.
		for (Email e : emails.values()) {
			if (e.isDefault()) {
				return e.getEmail();
			}
		}
		// Reached when the map is empty or no entry has its default flag set.
		return null;
	}

	public Map<String, Address> getAddresses() {
		return addresses;
	}

	/**
	 * Same replace-by-label rule as addPhone.
	 */
	public void addAddress(String label, Address address) {
		addresses.put(label, address);
	}

	public Map<String, Website> getWebsites() {
		return websites;
	}

	public void addWebsite(String label, Website website) {
		websites.put(label, website);
	}

	/**
	 * Returns the live map, like the other collection getters.
	 */
	public Map<String, InstantMessagingId> getIMIdentifiers() {
		return imIdentifiers;
	}

	public void addIMIdentifier(String label, InstantMessagingId im) {
		imIdentifiers.put(label, im);
	}
}
