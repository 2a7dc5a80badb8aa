/*
 * A search criteria bean for resources. Each field is set on its own and read by whatever runs the
 * search. Boxed fields can stay null, which leaves that criterion unused, while the two flags
 * always hold true or false.
 */
package net.ixralia.core.api.resource;

import net.ixralia.core.api.Query;

/**
 * Search for resources. Criteria left null are not applied; useAnd joins them with AND rather
 * than OR.
 */
public class ResourceQuery extends Query {

	private static final long serialVersionUID = 7189218327972075674L;

	private Integer id;
	private Integer domainId;
	private String name;
	private String desc;
	private String delegation;
	private String email;
	/**
	 * Both bounds are boxed, so either can be left out. Nothing here checks that min is at most
	 * max.
	 */
	private Integer quantityMin;
	private Integer quantityMax;
	/**
	 * Defaults to false, so a fresh query joins its criteria with OR. For example, with name and
	 * email both set, a resource that matches either one is found.
	 */
	private boolean useAnd;
	private boolean calendarRestriction;
	private String filterPattern;
	/**
	 * The type is given as an Integer id, whereas Resource holds a ResourceType object.
	 */
	private Integer type;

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDelegation() {
		return delegation;
	}

	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getQuantityMin() {
		return quantityMin;
	}

	public void setQuantityMin(Integer quantityMin) {
		this.quantityMin = quantityMin;
	}

	public Integer getQuantityMax() {
		return quantityMax;
	}

	public void setQuantityMax(Integer quantityMax) {
		this.quantityMax = quantityMax;
	}

	public boolean isUseAnd() {
		return useAnd;
	}

	public void setUseAnd(boolean useAnd) {
		this.useAnd = useAnd;
	}

	/**
	 * Named has rather than is or get, so JavaBeans introspection does not report
	 * calendarRestriction as a readable property.
	 */
	public boolean hasCalendarRestriction() {
		return calendarRestriction;
	}

	public void setCalendarRestriction(boolean calendarRestriction) {
		this.calendarRestriction = calendarRestriction;
	}

	public String getFilterPattern() {
		return filterPattern;
	}

	public void setFilterPattern(String filterPattern) {
		this.filterPattern = filterPattern;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
