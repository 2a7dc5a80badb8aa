/*
 * A search criteria bean: each criterion has its own field, and whatever runs the search reads
 * them through the getters. Ids are boxed so they can stay unset, while the flags are primitives
 * that can only be true or false. The two entity id lists have no setters, so callers fill them
 * through their getters.
 */
package net.ixralia.core.api.group;

import java.util.ArrayList;
import java.util.List;

import net.ixralia.core.api.Query;

/**
 * Criteria to find groups. Unset criteria stay null or false; the entity id lists start empty.
 */
public class GroupQuery extends Query {

	private static final long serialVersionUID = 7731826793296148223L;

	/**
	 * Boxed so that "no id given" (null) is kept apart from an id of 0.
	 */
	private Integer id;
	private String extId;
	private Integer domainId;
	private String domainName;
	private String name;
	private String user;
	private String email;
	private String delegation;
	private String desc;
	/**
	 * Primitive flags have no unset state: false is both the default and "off".
	 */
	private boolean childOnly;
	private boolean parentOnly;
	private boolean userRestriction;
	private boolean expandMemberList;
	private boolean excludeProfileGroups;
	/**
	 * Neither list has a setter, so the lists made in the constructor are the only ones this query
	 * holds; callers add ids through the getters.
	 */
	private List<Integer> excludeEntityIds;
	private List<Integer> includeEntityIds;

	/**
	 * Both lists are made here so that getExcludeEntityIds().add(...) works on a fresh query
	 * without a null check.
	 */
	public GroupQuery() {
		this.excludeEntityIds = new ArrayList<Integer>();
		this.includeEntityIds = new ArrayList<Integer>();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId(Integer domainId) {
		this.domainId = domainId;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDelegation() {
		return delegation;
	}

	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isChildOnly() {
		return childOnly;
	}

	public void setChildOnly(boolean childOnly) {
		this.childOnly = childOnly;
	}

	public boolean isParentOnly() {
		return parentOnly;
	}

	public void setParentOnly(boolean parentOnly) {
		this.parentOnly = parentOnly;
	}

	public boolean isUserRestriction() {
		return userRestriction;
	}

	public void setUserRestriction(boolean userRestriction) {
		this.userRestriction = userRestriction;
	}

	public boolean isExpandMemberList() {
		return expandMemberList;
	}

	public void setExpandMemberList(boolean expandMemberList) {
		this.expandMemberList = expandMemberList;
	}

	public boolean isExcludeProfileGroups() {
		return excludeProfileGroups;
	}

	public void setExcludeProfileGroups(boolean excludeProfileGroups) {
		this.excludeProfileGroups = excludeProfileGroups;
	}

	/**
	 * Returns the live list; ids added through it stay in the query.
	 */
	public List<Integer> getExcludeEntityIds() {
		return excludeEntityIds;
	}

	public List<Integer> getIncludeEntityIds() {
		return includeEntityIds;
	}

}
