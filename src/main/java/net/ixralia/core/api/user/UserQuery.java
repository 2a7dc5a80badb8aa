/*
 * Holds optional user search criteria passed to IUser.find and findFromPatterns, on top of the
 * inherited Query state including sort. Object-typed fields stay null until set, while archived
 * and calendarRestriction default to false. The class only stores values and no setter validates
 * or combines criteria. Pairs such as expirationDays with expirationOp, or mailQuota with
 * mailQuotaOp, are set and read independently.
 */
package net.ixralia.core.api.user;

import java.util.Date;
import java.util.HashSet;

import net.ixralia.core.api.Order;
import net.ixralia.core.api.Query;
import net.ixralia.core.api.Sort;

public class UserQuery extends Query {

	private static final long serialVersionUID = 6981127230279776800L;

	private String login;
	private String loginPrefix;
	private UserStatus status;
	private String profile;

	/**
	 * Boxed so it can be left null, unlike archived, which is always true or false.
	 */
	private Boolean system;

	private boolean archived;

	private String lastNamePrefix;
	private String firstNamePrefix;
	private String delegationPrefix;
	private String phonePrefix;

	/**
	 * Integer fields, but setExpirationDays and setMailQuota take int, so once set they cannot be
	 * put back to null through those setters.
	 */
	private Integer expirationDays;
	private String expirationOp;

	private String email;

	private Integer mailQuota;
	private String mailQuotaOp;

	private String groupPrefix;
	private String directionPrefix;
	private String servicePrefix;

	private Date dateBegin;

	private Integer domainId;

	private Integer id;

	/**
	 * A HashSet, so adding the same pattern twice keeps one entry; getPatterns returns this live
	 * set, not a copy.
	 */
	private HashSet<String> patterns;

	private boolean calendarRestriction;

	private String filterPattern;

	private String extId;

	/**
	 * Stored independently of domainId; setting one does not clear the other.
	 */
	private String domainName;

	public UserQuery() {
		// One Sort over the combined column string "contact_lastname, contact_firstname"
		// ascending, so users order by last name, then first name, unless replaced.
		this.sort = new Sort("contact_lastname, contact_firstname", Order.asc);
		// Starting with an empty set lets addPattern work without a prior setPatterns call.
		this.patterns = new HashSet<String>();
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getLoginPrefix() {
		return loginPrefix;
	}

	public void setLoginPrefix(String loginPrefix) {
		this.loginPrefix = loginPrefix;
	}

	public UserStatus getStatus() {
		return status;
	}

	public void setStatus(UserStatus status) {
		this.status = status;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public boolean isArchived() {
		return archived;
	}

	public void setArchived(boolean archive) {
		this.archived = archive;
	}

	public String getLastNamePrefix() {
		return lastNamePrefix;
	}

	public void setLastNamePrefix(String namePrefix) {
		this.lastNamePrefix = namePrefix;
	}

	public String getFirstNamePrefix() {
		return firstNamePrefix;
	}

	public void setFirstNamePrefix(String namePrefix) {
		this.firstNamePrefix = namePrefix;
	}

	public String getDelegationPrefix() {
		return delegationPrefix;
	}

	public void setDelegationPrefix(String delegationPrefix) {
		this.delegationPrefix = delegationPrefix;
	}

	public void setPhonePrefix(String phonePrefix) {
		this.phonePrefix = phonePrefix;
	}

	public String getPhonePrefix() {
		return phonePrefix;
	}

	public void setExpirationDays(int days) {
		this.expirationDays = days;
	}

	public Integer getExpirationDays() {
		return expirationDays;
	}

	public void setExpirationOp(String op) {
		this.expirationOp = op;
	}

	public String getExpirationOp() {
		return expirationOp;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setMailQuota(int quota) {
		this.mailQuota = quota;
	}

	public Integer getMailQuota() {
		return mailQuota;
	}

	public void setmailQuotaOp(String op) {
		this.mailQuotaOp = op;
	}

	public String getMailQuotaOp() {
		return mailQuotaOp;
	}

	public void setGroupPrefix(String groupPrefix) {
		this.groupPrefix = groupPrefix;
	}

	public String getGroupPrefix() {
		return groupPrefix;
	}

	public void setDirectionPrefix(String directionPrefix) {
		this.directionPrefix = directionPrefix;
	}

	public String getDirectionPrefix() {
		return directionPrefix;
	}

	public void setServicePrefix(String servicePrefix) {
		this.servicePrefix = servicePrefix;
	}

	public String getServicePrefix() {
		return servicePrefix;
	}

	public void setDateBegin(Date date) {
		this.dateBegin = date;
	}

	public Date getDateBegin() {
		return dateBegin;
	}

	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId(Integer id) {
		this.domainId = id;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public HashSet<String> getPatterns() {
		return patterns;
	}

	/**
	 * Replaces the set outright, dropping patterns already added.
	 */
	public void setPatterns(HashSet<String> patterns) {
		this.patterns = patterns;
	}

	/**
	 * Adds to whatever set is current; after setPatterns(null) this throws NullPointerException.
	 */
	public void addPattern(String pattern) {
		this.patterns.add(pattern);
	}

	/**
	 * Read back through hasCalendarRestriction rather than a get or is accessor.
	 */
	public void setCalendarRestriction(boolean restriction) {
		this.calendarRestriction = restriction;
	}

	public boolean hasCalendarRestriction() {
		return this.calendarRestriction;
	}

	public void setFilterPattern(String filterPattern) {
		this.filterPattern = filterPattern;
	}

	public String getFilterPattern() {
		return filterPattern;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	/**
	 * Returns the boxed value, so null means the criterion was never set or was cleared.
	 */
	public Boolean getSystem() {
		return system;
	}

	public void setSystem(Boolean system) {
		this.system = system;
	}

}
