/*
 * Implements IMailbox while carrying only an entity id: getEntityId returns the value given at
 * construction, while every other getter returns 0, false or null and every setter discards its
 * argument. Because the int field is all it stores, serializing it keeps just that id.
 */
package net.ixralia.core.api.mailidentity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.ixralia.core.api.IMailbox;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.custom.props.CustomProperty;
import net.ixralia.core.api.mail.MailboxType;
import net.ixralia.core.api.setting.VacationSettings;
import net.ixralia.core.api.sievefilter.SieveFilter;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.user.MailRouting;

public class MboxID implements IMailbox, Serializable {
	private static final long serialVersionUID = 6371493955736786698L;

	/**
	 * The entity id, fixed after construction because setEntityId ignores its argument.
	 */
	private int eid;

	/**
	 * With no argument the entity id is 0.
	 */
	public MboxID() {
		this(0);
	}

	public MboxID(int eid) {
		this.eid = eid;
	}

	/**
	 * Always 0, and setId below does not change it.
	 */
	@Override
	public int getId() {
		return 0;
	}

	@Override
	public void setId(int id) {
	}

	@Override
	public int getEntityId() {
		return eid;
	}

	/**
	 * Discards the id, so new MboxID(7) still reports 7 from getEntityId after setEntityId(9).
	 */
	@Override
	public void setEntityId(int id) {
	}

	@Override
	public Date getTimeUpdate() {
		return null;
	}

	@Override
	public void setTimeUpdate(Date d) {
	}

	@Override
	public Date getTimeCreate() {
		return null;
	}

	@Override
	public void setTimeCreate(Date d) {
	}

	@Override
	public int getUserCreateId() {
		return 0;
	}

	@Override
	public void setUserCreateId(int id) {
	}

	@Override
	public Integer getUserUpdateId() {
		return null;
	}

	@Override
	public void setUserUpdateId(Integer id) {
	}

	@Override
	public void setCustomProperties(Map<CustomProperty, String> values) {
	}

	@Override
	public Map<CustomProperty, String> getCustomProperties() {
		return null;
	}

	@Override
	public Host getMailServer() {
		return null;
	}

	@Override
	public Domain getDomain() {
		return null;
	}

	@Override
	public String getBoxName() {
		return null;
	}

	@Override
	public String getReservedBoxName() {
		return null;
	}

	@Override
	public String getNamespace() {
		return null;
	}

	@Override
	public Integer getQuota() {
		return null;
	}

	/**
	 * Returns null rather than an empty map, so callers iterating emails must check for null
	 * first.
	 */
	@Override
	public Map<String, Email> getEmails() {
		return null;
	}

	@Override
	public String getVirtualPrefix() {
		return null;
	}

	@Override
	public boolean isArchived() {
		return false;
	}

	@Override
	public MailRouting getMailRouting() {
		return null;
	}

	@Override
	public MailboxType getMailboxType() {
		return null;
	}

	/**
	 * Discards the email; a later getEmails or getDefaultEmail still returns null.
	 */
	@Override
	public void addEmail(String lbl, Email email) {
	}

	@Override
	public String getDefaultEmail() {
		return null;
	}

	@Override
	public VacationSettings getVacation() {
		return null;
	}

	@Override
	public List<SieveFilter> getSieveFilters() {
		return null;
	}
}
