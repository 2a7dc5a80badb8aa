/*
 * A serializable group record whose emails live in a map keyed by label: addEmail writes into it,
 * getEmails hands out that same map, and getDefaultEmail scans its values. The constructor sets
 * the map and the routing so that a fresh instance can take emails at once. The other fields are
 * plain values with no checks.
 */
package net.ixralia.core.api.group;

import java.util.HashMap;
import java.util.Map;

import net.ixralia.core.api.Entity;
import net.ixralia.core.api.IHasEmails;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.user.MailRouting;

/**
 * Group of users and groups in a domain, with its own emails. New instances start with an empty
 * email map and INTERNAL routing.
 */
public class Group extends Entity implements IHasEmails {

	/**
	 * Changing this value stops groups serialized under the old value from deserializing.
	 */
	private static final long serialVersionUID = 5100616939490751985L;

	private Domain domain;
	private String extId;
	private String delegation;
	private String name;
	private String description;
	private int archive;
	private int nbUsers;
	private boolean hidden;
	private MailRouting mailRouting;
	/**
	 * Keyed by label, so a label holds at most one Email.
	 */
	private Map<String, Email> emails;

	public Group() {
		super();
		// addEmail and getDefaultEmail both use the map directly, so it must exist before either
		// is called.
		this.emails = new HashMap<>();
		this.mailRouting = MailRouting.INTERNAL;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public String getDelegation() {
		return delegation;
	}

	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getArchive() {
		return archive;
	}

	public void setArchive(int archive) {
		this.archive = archive;
	}

	public int getNbUsers() {
		return nbUsers;
	}

	public void setNbUsers(int nbUsers) {
		this.nbUsers = nbUsers;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public MailRouting getMailRouting() {
		return mailRouting;
	}

	public void setMailRouting(MailRouting mailRouting) {
		this.mailRouting = mailRouting;
	}

	@Override
	public Map<String, Email> getEmails() {
		// Returns the live map, not a copy, so changes made through it are seen by addEmail and
		// getDefaultEmail.
		return emails;
	}

	@Override
	public void addEmail(String label, Email email) {
		// A second call with the same label replaces the first; addEmail("work", a) then
		// addEmail("work", b) leaves only b.
		this.emails.put(label, email);
	}

	/**
	 * The first address flagged default in the map's iteration order, or null when none is.
	 */
	@Override
	public String getDefaultEmail() {
		// HashMap order does not follow insertion, so when two addresses are flagged default,
		// which one is returned is not fixed.
		for (Email e : emails.values()) {
			if (e.isDefault()) {
				return e.getEmail();
			}
		}
		return null;
	}

}
