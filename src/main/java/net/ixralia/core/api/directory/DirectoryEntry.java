/*
 * Flat, mutable view of one directory entry, with plain get/set pairs and no logic. Each entry
 * carries a type, two separate ids, login, display name, email, description, an archived flag, a
 * photo reference and its domain. Object fields stay null and archived stays false until set.
 */
package net.ixralia.core.api.directory;

import java.io.Serializable;

import net.ixralia.core.api.doc.DocumentId;
import net.ixralia.core.api.system.Domain;

/**
 * One entry of the directory: a user, group, resource or mailshare, seen through its ids, login,
 * display name, email, domain and photo.
 */
public class DirectoryEntry implements Serializable {

	private static final long serialVersionUID = 4638962809105610169L;

	/**
	 * id and entityId are separate nullable Integers; nothing here derives one from the other, so
	 * each must be set on its own.
	 */
	private Integer id;
	private Integer entityId;
	/**
	 * Null until set, so code that switches on the type must handle a missing one.
	 */
	private DirectoryEntryType type;
	private String login;
	private String displayName;
	private String email;
	private String description;
	/**
	 * A primitive, so an entry whose flag was never set reads as not archived.
	 */
	private boolean archived;
	/**
	 * A DocumentId reference, not image bytes, and null when no photo is set.
	 */
	private DocumentId photo;
	/**
	 * The whole Domain object, as Contact and Folder hold one, unlike the plain domainId of
	 * DistributionList.
	 */
	private Domain domain;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getEntityId() {
		return entityId;
	}

	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}

	public DirectoryEntryType getType() {
		return type;
	}

	public void setType(DirectoryEntryType type) {
		this.type = type;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isArchived() {
		return archived;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public DocumentId getPhoto() {
		return photo;
	}

	public void setPhoto(DocumentId photo) {
		this.photo = photo;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

}
