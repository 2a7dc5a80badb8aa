/*
 * Represents a user account as a Contact that is also a mailbox, adding login, password, expiry,
 * permission, quota, mail and calendar fields to the contact data. The constructor fills defaults,
 * so a new User has empty settings objects, an empty filter list, zero quotas and NONE routing.
 * getBoxName, getReservedBoxName and getDefaultEmail derive addresses from the login, the
 * inherited domain, the mail routing and the inherited email map. Their results change whenever
 * any of those is set.
 */
package net.ixralia.core.api.user;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.ixralia.core.api.IMailbox;
import net.ixralia.core.api.contact.Contact;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.mail.MailboxType;
import net.ixralia.core.api.setting.ForwardingSettings;
import net.ixralia.core.api.setting.VacationSettings;
import net.ixralia.core.api.sievefilter.SieveFilter;
import net.ixralia.core.api.system.Host;

public class User extends Contact implements IMailbox, Serializable {

    private static final long serialVersionUID = -6249861935785644114L;

    private boolean local;

    private String extId;

    /**
     * New users start VALID, not INIT.
     */
    private UserStatus status = UserStatus.VALID;

    private Date lastAccess;

    private String login;

    /**
     * Defaults to false; the class only stores this flag beside the password and does not alter
     * the password when it is set.
     */
    private boolean passwordEncrypted;

    private String password;

    private Date passwordDateExp;

    private Date accountDateExp;

    // perms: E, 2, 3, W, A
    private String perms;

    private String delegationTarget;

    /**
     * Defaults to an empty string while delegationTarget stays null.
     */
    private String delegation;

    private Date dateBegin;

    private boolean hidden;

    private String kind;

    private String direction;

    private Host mailServer;

    /**
     * Boxed, but the constructor sets both quota values to 0, so getters return 0 rather than null
     * until set otherwise.
     */
    private Integer quota;
    private Integer mailQuotaUse;

    private ForwardingSettings mailForward;

    private VacationSettings vacation;

    /**
     * Starts as an empty LinkedList; getSieveFilters hands out this live list, so callers can add
     * filters in place.
     */
    private List<SieveFilter> sieveFilters;

    /**
     * Plain ints, so these ids read 0 until set.
     */
    private int calendarEntityId;
    private int calendarId;

    private int mailboxEntityId;

    private MailRouting mailRouting;

    private boolean system;

    public User() {
	// Sets the inherited isUser flag to mark this Contact as a user.
	super.isUser = true;
	this.delegation = "";
	this.quota = 0;
	this.mailQuotaUse = 0;
	this.mailForward = new ForwardingSettings();
	this.vacation = new VacationSettings();
	this.sieveFilters = new LinkedList<SieveFilter>();
	this.mailRouting = MailRouting.NONE;
	this.system = false;
    }

    @Override
    public String toString() {
	// Null parts print as "null"; login jdoe with names Ann and Lee gives "User: jdoe Ann Lee".
	return "User: " + login + " " + super.getFirstname() + " " + super.getLastname();
    }

    public void setLocal(boolean local) {
	this.local = local;
    }

    public boolean getLocal() {
	return this.local;
    }

    public void setExtId(String extId) {
	this.extId = extId;
	// Mirrors the id into the inherited external id so both stay in step; setting Contact's
	// external id directly leaves extId unchanged.
	super.setExternalId(extId);
    }

    public String getExtId() {
	return extId;
    }

    public void setStatus(UserStatus status) {
	this.status = status;
    }

    public UserStatus getStatus() {
	return status;
    }

    public void setLastAccess(Date lastAccess) {
	this.lastAccess = lastAccess;
    }

    public Date getLastAccess() {
	return lastAccess;
    }

    public String getLogin() {
	return login;
    }

    public void setLogin(String login) {
	this.login = login;
    }

    public void setPassword(String password) {
	this.password = password;
    }

    public String getPassword() {
	return password;
    }

    public void setPasswordDateExp(Date passwordDateExp) {
	this.passwordDateExp = passwordDateExp;
    }

    public Date getPasswordDateExp() {
	return passwordDateExp;
    }

    public void setAccountDateExp(Date accountDateExp) {
	this.accountDateExp = accountDateExp;
    }

    public Date getAccountDateExp() {
	return accountDateExp;
    }

    public void setPerms(String perms) {
	this.perms = perms;
    }

    public String getPerms() {
	return perms;
    }

    public void setDelegationTarget(String delegationTarget) {
	this.delegationTarget = delegationTarget;
    }

    public String getDelegationTarget() {
	return delegationTarget;
    }

    public void setDelegation(String delegation) {
	this.delegation = delegation;
    }

    public String getDelegation() {
	return delegation;
    }

    public void setDateBegin(Date dateBegin) {
	this.dateBegin = dateBegin;
    }

    public Date getDateBegin() {
	return dateBegin;
    }

    public void setHidden(boolean hidden) {
	this.hidden = hidden;
    }

    public boolean isHidden() {
	return hidden;
    }

    public void setKind(String kind) {
	this.kind = kind;
    }

    public String getKind() {
	return kind;
    }

    public void setDirection(String direction) {
	this.direction = direction;
    }

    public String getDirection() {
	return direction;
    }

    public void setMailServer(Host mailServer) {
	this.mailServer = mailServer;
    }

    @Override
    public Host getMailServer() {
	return mailServer;
    }

    public void setQuota(Integer mailQuota) {
	this.quota = mailQuota;
    }

    @Override
    public Integer getQuota() {
	return quota;
    }

    public void setMailQuotaUse(Integer mailQuotaUse) {
	this.mailQuotaUse = mailQuotaUse;
    }

    public Integer getMailQuotaUse() {
	return mailQuotaUse;
    }

    public void setMailForward(ForwardingSettings mailForward) {
	this.mailForward = mailForward;
    }

    public ForwardingSettings getMailForward() {
	return mailForward;
    }

    public void setVacation(VacationSettings vacation) {
	this.vacation = vacation;
    }

    @Override
    public VacationSettings getVacation() {
	return vacation;
    }

    @Override
    public String getBoxName() {
	if (mailRouting != MailRouting.EXTERNAL) {
	    return login + "@" + getDomain().getName();
	} else {
	    // EXTERNAL routing returns the first email flagged default in the email map's iteration
	    // order.
	    for (Email e : this.getEmails().values()) {
		if (e.isDefault()) {
		    return e.getEmail();
		}
	    }
	}
	// Reached only for EXTERNAL routing when no email is flagged default.
	return null;
    }

    @Override
    public String getNamespace() {
	return "user/";
    }

    @Override
    public String getVirtualPrefix() {
	return "";
    }

    public int getCalendarEntityId() {
	return calendarEntityId;
    }

    public void setCalendarEntityId(int calendarEntityId) {
	this.calendarEntityId = calendarEntityId;
    }

    public int getMailboxEntityId() {
	return mailboxEntityId;
    }

    public void setMailboxEntityId(int mailboxEntityId) {
	this.mailboxEntityId = mailboxEntityId;
    }

    public int getCalendarId() {
	return calendarId;
    }

    public void setCalendarId(int calendarId) {
	this.calendarId = calendarId;
    }

    @Override
    public List<SieveFilter> getSieveFilters() {
	return this.sieveFilters;
    }

    public void setSieveFilters(List<SieveFilter> sieveFilters) {
	this.sieveFilters = sieveFilters;
    }

    @Override
    public MailRouting getMailRouting() {
	return mailRouting;
    }

    public void setMailRouting(MailRouting mailRouting) {
	this.mailRouting = mailRouting;
    }

    /**
     * Constant USER for every instance.
     */
    @Override
    public MailboxType getMailboxType() {
	return MailboxType.USER;
    }

    public boolean isPasswordEncrypted() {
	return passwordEncrypted;
    }

    public void setPasswordEncrypted(boolean isPasswordEncrypted) {
	this.passwordEncrypted = isPasswordEncrypted;
    }

    /**
     * Always login@domain whatever the routing, so it matches getBoxName except under EXTERNAL
     * routing.
     */
    @Override
    public String getReservedBoxName() {
	return this.login + "@" + this.getDomain().getName();
    }

    public boolean isSystem() {
	return system;
    }

    public void setSystem(boolean system) {
	this.system = system;
    }

    @Override
    public String getDefaultEmail() {
	for (Email e : this.getEmails().values()) {
	    // without routing, the reserved box address is never the default email
	    if ((getMailRouting() != MailRouting.NONE || !e.getEmail().equalsIgnoreCase(getReservedBoxName())) && e.isDefault()) {
		return e.getEmail();
	    }
	}
	// Null when no email qualifies, including when the map is empty.
	return null;
    }

}
