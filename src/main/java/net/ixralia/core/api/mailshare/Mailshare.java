/*
 * Holds a shared mailbox's settings as an Entity and answers the IMailbox questions from them. The
 * constructor sets quota 0, an empty email map, INTERNAL routing and an empty filter list, leaving
 * domain, name, server and vacation null, so getBoxName and getReservedBoxName need setDomain
 * before use. Emails are kept in one mutable map that getEmails exposes directly and that addEmail
 * and getDefaultEmail work on.
 */
package net.ixralia.core.api.mailshare;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ixralia.core.api.Entity;
import net.ixralia.core.api.IMailbox;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.mail.MailboxType;
import net.ixralia.core.api.setting.VacationSettings;
import net.ixralia.core.api.sievefilter.SieveFilter;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.user.MailRouting;

public class Mailshare extends Entity implements IMailbox {

	private static final long serialVersionUID = 1309619371163717009L;

	private Domain domain;
	private String name;
	private boolean archive;
	private Integer quota;
	private String delegation;
	private String description;
	private Host mailServer;
	/**
	 * Keyed by label; addEmail with an existing label replaces that entry.
	 */
	private Map<String, Email> emails;
	private MailRouting mailRouting;
	private boolean hidden = false;
	private VacationSettings vacation;
	private List<SieveFilter> sieveFilters;

	public Mailshare() {
		super();
		this.quota = 0;
		this.emails = new HashMap<>();
		this.mailRouting = MailRouting.INTERNAL;
		this.sieveFilters = new LinkedList<>();
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	@Override
	public Domain getDomain() {
		return domain;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setArchive(boolean archive) {
		this.archive = archive;
	}

	@Override
	public boolean isArchived() {
		return archive;
	}

	public void setQuota(Integer quota) {
		this.quota = quota;
	}

	@Override
	public Integer getQuota() {
		return quota;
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

	@Override
	public Map<String, Email> getEmails() {
		return emails;
	}

	/**
	 * Walks the values in the map's iteration order and returns the address of the first one
	 * flagged default; with none flagged or an empty map it returns null.
	 */
	@Override
	public String getDefaultEmail() {
		for (Email e : getEmails().values()) {
			if (e.isDefault()) {
				return e.getEmail();
			}
		}
		return null;
	}

	@Override
	public Host getMailServer() {
		return mailServer;
	}

	public void setMailServer(Host mailServer) {
		this.mailServer = mailServer;
	}

	/**
	 * Replaces the map itself, so later addEmail calls write into the caller's map; passing null
	 * makes addEmail throw NullPointerException.
	 */
	public void setEmails(Map<String, Email> emails) {
		this.emails = emails;
	}

	@Override
	public void addEmail(String label, Email email) {
		this.emails.put(label, email);
	}

	/**
	 * Joins name and domain name, for example name team and domain d1 give team@d1; a null domain
	 * throws NullPointerException and a null name yields the text null before the @.
	 */
	@Override
	public String getBoxName() {
		return name + "@" + domain.getName();
	}

	@Override
	public String getNamespace() {
		return "";
	}

	/**
	 * Only EXTERNAL routing gives an empty prefix; INTERNAL, or any other value including null,
	 * gives +.
	 */
	@Override
	public String getVirtualPrefix() {
		return mailRouting == MailRouting.EXTERNAL ? "" : "+";
	}

	@Override
	public MailRouting getMailRouting() {
		return this.mailRouting;
	}

	public void setMailRouting(MailRouting mailRouting) {
		this.mailRouting = mailRouting;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public MailboxType getMailboxType() {
		return MailboxType.MAILSHARE;
	}

	@Override
	public String getReservedBoxName() {
		return getBoxName();
	}

	@Override
	public List<SieveFilter> getSieveFilters() {
		return sieveFilters;
	}

	public void setSieveFilters(List<SieveFilter> sieveFilters) {
		this.sieveFilters = sieveFilters;
	}

	@Override
	public VacationSettings getVacation() {
		return vacation;
	}

	public void setVacation(VacationSettings vacation) {
		this.vacation = vacation;
	}

}
