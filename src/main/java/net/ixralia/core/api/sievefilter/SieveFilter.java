package net.ixralia.core.api.sievefilter;

import java.io.Serializable;

/**
 * One mail filter of a mailbox, turned into a sieve rule by the server: messages matching the
 * criteria are moved to the deliver folder, forwarded, marked read, starred or deleted. Only an
 * active filter is applied.
 */
public class SieveFilter implements Serializable {

	private static final long serialVersionUID = -950562661372846285L;

	private boolean active;
	private String criteria;
	private String deliver;
	private String forward;
	private boolean read;
	private boolean star;
	private boolean delete;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * The test of the rule, in the text form the server understands.
	 */
	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	/**
	 * Folder to move matching messages into, or null to leave them where they are.
	 */
	public String getDeliver() {
		return deliver;
	}

	public void setDeliver(String deliver) {
		this.deliver = deliver;
	}

	/**
	 * Address to forward matching messages to, or null for no forward.
	 */
	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isStar() {
		return star;
	}

	public void setStar(boolean star) {
		this.star = star;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

}
