/*
 * Wraps another IMailbox and forwards each interface method, getters and setters alike, straight
 * to it, holding no mailbox data of its own. Whatever the wrapped mailbox returns, including null
 * or its own live collections, passes through unchanged, and setter calls change the wrapped
 * object.
 */
package net.ixralia.core.api.mailidentity;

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

public class MBoxBean implements IMailbox {

	/**
	 * The mailbox every call is delegated to; set once by the constructor and never reassigned.
	 */
	private IMailbox mb;

	/**
	 * No null check here, so a null mailbox only fails later, with a NullPointerException on the
	 * first forwarded call.
	 */
	public MBoxBean(IMailbox mb) {
		this.mb = mb;
	}

	@Override
	public Map<String, Email> getEmails() {
		return mb.getEmails();
	}

	/**
	 * The label and email go to the wrapped mailbox's addEmail, so duplicate labels or rejection
	 * follow its rules, not this class's.
	 */
	@Override
	public void addEmail(String lbl, Email email) {
		mb.addEmail(lbl, email);
	}

	@Override
	public String getDefaultEmail() {
		return mb.getDefaultEmail();
	}

	@Override
	public Host getMailServer() {
		return mb.getMailServer();
	}

	@Override
	public Domain getDomain() {
		return mb.getDomain();
	}

	@Override
	public String getBoxName() {
		return mb.getBoxName();
	}

	@Override
	public int getId() {
		return mb.getId();
	}

	@Override
	public String getReservedBoxName() {
		return mb.getReservedBoxName();
	}

	@Override
	public String getNamespace() {
		return mb.getNamespace();
	}

	/**
	 * Forwarded, so the new id is visible through getId here and through any other holder of the
	 * wrapped mailbox.
	 */
	@Override
	public void setId(int id) {
		mb.setId(id);
	}

	@Override
	public Integer getQuota() {
		return mb.getQuota();
	}

	@Override
	public int getEntityId() {
		return mb.getEntityId();
	}

	@Override
	public String getVirtualPrefix() {
		return mb.getVirtualPrefix();
	}

	@Override
	public void setEntityId(int id) {
		mb.setEntityId(id);
	}

	@Override
	public boolean isArchived() {
		return mb.isArchived();
	}

	@Override
	public MailRouting getMailRouting() {
		return mb.getMailRouting();
	}

	@Override
	public MailboxType getMailboxType() {
		return mb.getMailboxType();
	}

	@Override
	public Date getTimeUpdate() {
		return mb.getTimeUpdate();
	}

	@Override
	public void setTimeUpdate(Date d) {
		mb.setTimeUpdate(d);
	}

	@Override
	public Date getTimeCreate() {
		return mb.getTimeCreate();
	}

	@Override
	public void setTimeCreate(Date d) {
		mb.setTimeCreate(d);
	}

	@Override
	public int getUserCreateId() {
		return mb.getUserCreateId();
	}

	@Override
	public void setUserCreateId(int id) {
		mb.setUserCreateId(id);
	}

	@Override
	public Integer getUserUpdateId() {
		return mb.getUserUpdateId();
	}

	@Override
	public void setUserUpdateId(Integer id) {
		mb.setUserUpdateId(id);
	}

	/**
	 * The map is handed over as given; whether it is copied depends on the wrapped implementation.
	 */
	@Override
	public void setCustomProperties(Map<CustomProperty, String> values) {
		mb.setCustomProperties(values);
	}

	@Override
	public Map<CustomProperty, String> getCustomProperties() {
		return mb.getCustomProperties();
	}

	@Override
	public VacationSettings getVacation() {
		return mb.getVacation();
	}

	@Override
	public List<SieveFilter> getSieveFilters() {
		return mb.getSieveFilters();
	}

}
