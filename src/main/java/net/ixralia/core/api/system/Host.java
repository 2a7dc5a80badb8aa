/*
 * Describes one server as a mutable bean on top of Entity: five string fields, each with its own
 * getter and setter, none parsed or checked.
 */
package net.ixralia.core.api.system;

import net.ixralia.core.api.Entity;

/**
 * Server of the installation, known by name, IP address and fully qualified domain name.
 */
public class Host extends Entity {

	private static final long serialVersionUID = -817221420112468817L;

	private String name;
	/**
	 * Kept as text; the setter does not check that it holds a valid address.
	 */
	private String ip;
	private String fqdn;
	private String description;
	private String delegation;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Stored independently of name and ip; nothing here keeps the three consistent.
	 */
	public String getFqdn() {
		return fqdn;
	}

	public void setFqdn(String fqdn) {
		this.fqdn = fqdn;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDelegation() {
		return delegation;
	}

	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}

}
