/*
 * Carries optional host search filters (tags, name, delegation and IP prefixes, id, FQDN) on top
 * of the inherited Query. Each filter stays null until its setter is called.
 */
package net.ixralia.core.api.system;

import java.util.Set;

import net.ixralia.core.api.Order;
import net.ixralia.core.api.Query;
import net.ixralia.core.api.Sort;

public class HostQuery extends Query {

	private static final long serialVersionUID = -6094417126064515665L;

	/**
	 * Replaced wholesale by setTags; getTags returns the same Set the caller supplied, not a copy.
	 */
	private Set<String> tags;

	private String namePrefix;

	private String delegationPrefix;

	private String ipPrefix;

	private Integer id;

	private String fqdn;

	/**
	 * Sets the inherited sort to host_name ascending, so results follow that order unless a caller
	 * replaces sort.
	 */
	public HostQuery() {
		this.sort = new Sort("host_name", Order.asc);
	}

	public Set<String> getTags() {
		return tags;
	}

	public void setTags(Set<String> tags) {
		this.tags = tags;
	}

	public String getNamePrefix() {
		return namePrefix;
	}

	public void setNamePrefix(String namePrefix) {
		this.namePrefix = namePrefix;
	}

	public String getDelegationPrefix() {
		return delegationPrefix;
	}

	public void setDelegationPrefix(String delegationPrefix) {
		this.delegationPrefix = delegationPrefix;
	}

	public String getIpPrefix() {
		return ipPrefix;
	}

	public void setIpPrefix(String ipPrefix) {
		this.ipPrefix = ipPrefix;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setFqdn(String fqdn) {
		this.fqdn = fqdn;
	}

	public String getFqdn() {
		return fqdn;
	}

}
