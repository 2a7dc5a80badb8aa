/*
 * A search criteria bean for mailshares. Each field is set on its own and read by whatever runs
 * the search. There is no constructor, so every field takes Java's default value.
 */
package net.ixralia.core.api.mailshare;

import net.ixralia.core.api.Query;
import net.ixralia.core.api.system.Host;

/**
 * Criteria to find mailshares. Unset criteria stay null; exactMatch starts false.
 */
public class MailshareQuery extends Query {

	private static final long serialVersionUID = -7229202467971011836L;

	/**
	 * Ids and the quota are boxed, so "not given" is null rather than 0.
	 */
	private Integer id;
	private Integer domainId;
	private String name;
	/**
	 * As a primitive, it has two states only; archive, being a Boolean, has three: null, true and
	 * false.
	 */
	private boolean exactMatch;
	private Boolean archive;
	private Integer quota;
	private String delegation;
	private String description;
	/**
	 * Held as a Host object, while the domain is given only by its Integer id.
	 */
	private Host mailServer;
	private String email;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId(Integer domainId) {
		this.domainId = domainId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isExactMatch() {
		return exactMatch;
	}

	public void setExactMatch(boolean exactMatch) {
		this.exactMatch = exactMatch;
	}

	/**
	 * Boxed, so it stays null unless setArchive was called.
	 */
	public Boolean getArchive() {
		return archive;
	}

	public void setArchive(Boolean archive) {
		this.archive = archive;
	}

	public Integer getQuota() {
		return quota;
	}

	public void setQuota(Integer quota) {
		this.quota = quota;
	}

	public String getDelegation() {
		return delegation;
	}

	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Host getMailServer() {
		return mailServer;
	}

	public void setMailServer(Host mailServer) {
		this.mailServer = mailServer;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
