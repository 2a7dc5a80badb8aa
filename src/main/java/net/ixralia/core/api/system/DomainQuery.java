/*
 * Bundles the domain search criteria as a mutable bean on top of Query; it only stores them and
 * does no matching itself.
 */
package net.ixralia.core.api.system;

import net.ixralia.core.api.Query;

/**
 * Criteria to find domains. Criteria are combined with AND by default, and the global domain is
 * included unless excludeGlobal is set.
 */
public class DomainQuery extends Query {

	private static final long serialVersionUID = 7509462083973061627L;

	/**
	 * An Integer rather than an int, so the id can stay null instead of defaulting to 0.
	 */
	private Integer id;
	private String name;
	private String label;
	private String desc;
	private boolean excludeGlobal;
	private boolean useAnd;

	/**
	 * Sets useAnd here because a boolean field would otherwise start as false; excludeGlobal keeps
	 * its false default.
	 */
	public DomainQuery() {
		this.useAnd = true;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isExcludeGlobal() {
		return excludeGlobal;
	}

	public void setExcludeGlobal(boolean excludeGlobal) {
		this.excludeGlobal = excludeGlobal;
	}

	public boolean isUseAnd() {
		return useAnd;
	}

	public void setUseAnd(boolean useAnd) {
		this.useAnd = useAnd;
	}

}
