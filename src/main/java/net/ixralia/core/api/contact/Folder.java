/*
 * Mutable address book folder bean that extends Entity and keeps the three rights flags of
 * IAccessControlledEntity. Name, domain, owner and the default flag have get/set pairs, while
 * origin, ownerDisplayName, syncable, synced and contactsAmount only have setters here. Every flag
 * starts false and every object field null until set.
 */
package net.ixralia.core.api.contact;

import net.ixralia.core.api.Entity;
import net.ixralia.core.api.IAccessControlledEntity;
import net.ixralia.core.api.system.Domain;

/**
 * An address book folder, with its owner, its domain, its sync flags and the caller's rights on it.
 */
public class Folder extends Entity implements IAccessControlledEntity {

	private static final long serialVersionUID = -8682271962718499610L;

	private String name;
	private Domain domain;
	private String origin;
	/**
	 * Integer, so an unset owner stays null, unlike the int ids used elsewhere.
	 */
	private Integer owner;
	private String ownerDisplayName;
	private boolean isDefault;
	private boolean syncable;
	private boolean synced;
	/**
	 * Integer, so null stays distinct from a count of zero.
	 */
	private Integer contactsAmount;
	private boolean readable;
	private boolean writable;
	private boolean manageable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	/**
	 * Write-only in this class: no getter returns origin, and the same holds for ownerDisplayName,
	 * syncable, synced and contactsAmount.
	 */
	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public Integer getOwner() {
		return owner;
	}

	public void setOwner(Integer owner) {
		this.owner = owner;
	}

	public void setOwnerDisplayName(String ownerDisplayName) {
		this.ownerDisplayName = ownerDisplayName;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setSyncable(boolean syncable) {
		this.syncable = syncable;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public void setContactsAmount(Integer contactsAmount) {
		this.contactsAmount = contactsAmount;
	}

	/**
	 * Each right returns its stored flag with no computation, so isReadable is false until
	 * setReadable(true) is called.
	 */
	@Override
	public boolean isReadable() {
		return readable;
	}

	@Override
	public void setReadable(boolean readable) {
		this.readable = readable;
	}

	@Override
	public boolean isWritable() {
		return writable;
	}

	@Override
	public void setWritable(boolean writable) {
		this.writable = writable;
	}

	@Override
	public boolean isManageable() {
		return manageable;
	}

	@Override
	public void setManageable(boolean manageable) {
		this.manageable = manageable;
	}
}
