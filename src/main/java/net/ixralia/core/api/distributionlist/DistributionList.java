/*
 * Mutable distribution list bean on top of Entity. Its members are split into a list of contacts
 * and a list of nested lists, both null until set and stored by reference.
 */
package net.ixralia.core.api.distributionlist;

import java.util.List;

import net.ixralia.core.api.Entity;
import net.ixralia.core.api.contact.Contact;

/**
 * A distribution list of an address book folder, whose members are contacts and nested lists.
 */
public class DistributionList extends Entity {

	private static final long serialVersionUID = -4217842454150763019L;

	/**
	 * A plain Integer id, while Contact and Folder hold a whole Domain object.
	 */
	private Integer domainId;
	private String label;
	private String description;
	private Integer folderId;
	private String extId;
	/**
	 * Full Contact objects rather than ids; the list is stored and returned as given, not copied.
	 */
	private List<Contact> contacts;
	/**
	 * Lists of the same type, so a tree of nested lists can be built; this class places no limit
	 * on its depth.
	 */
	private List<DistributionList> children;

	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId(Integer domainId) {
		this.domainId = domainId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getFolderId() {
		return folderId;
	}

	public void setFolderId(Integer folderId) {
		this.folderId = folderId;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public List<DistributionList> getChildren() {
		return children;
	}

	public void setChildren(List<DistributionList> children) {
		this.children = children;
	}
}
