package net.ixralia.core.api.distributionlist;

import net.ixralia.core.api.Query;

/**
 * A search of distribution lists. Every filter stays null until set; the setters take int, so a
 * numeric filter cannot be put back to null through them.
 */
public class DistributionListQuery extends Query {

	private static final long serialVersionUID = 4777725732032817272L;

	private Integer id;
	private String extId;
	private String label;
	private String description;
	private Integer folderId;
	private String member;
	private Integer contactId;

	public Integer getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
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

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public Integer getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}
}
