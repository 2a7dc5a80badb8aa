/*
 * Describes a mailbox entity that has email addresses: its host server and domain, its names and
 * namespace, quota, routing, type, vacation settings and sieve filters.
 */
package net.ixralia.core.api;

import java.util.List;

import net.ixralia.core.api.mail.MailboxType;
import net.ixralia.core.api.setting.VacationSettings;
import net.ixralia.core.api.sievefilter.SieveFilter;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.user.MailRouting;

public interface IMailbox extends IHasEmails {

	public Host getMailServer();

	public Domain getDomain();

	public String getBoxName();

	public String getReservedBoxName();

	public String getNamespace();

	/**
	 * Boxed Integer, so the quota can be null.
	 */
	public Integer getQuota();

	public String getVirtualPrefix();

	public boolean isArchived();

	public MailRouting getMailRouting();

	public MailboxType getMailboxType();

	public VacationSettings getVacation();

	public List<SieveFilter> getSieveFilters();

}
