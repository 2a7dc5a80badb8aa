/*
 * Filter set for folder searches, each filter null until set; it does not extend Query, so it
 * carries no sort or pagination.
 */
package net.ixralia.core.api.contact;

import java.io.Serializable;

import net.ixralia.core.api.system.Domain;

/**
 * Filters for a search of address book folders; unset filters stay null.
 */
public class FolderQuery implements Serializable {

	private static final long serialVersionUID = -8167328659361653983L;

	private String name;
	private Integer owner;
	private Domain domain;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOwner() {
		return owner;
	}

	/**
	 * Takes int and boxes it, so owner cannot be set back to null through this setter.
	 */
	public void setOwner(int owner) {
		this.owner = owner;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}
}
