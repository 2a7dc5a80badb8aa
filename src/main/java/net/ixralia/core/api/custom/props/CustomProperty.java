/*
 * Mutable bean that adds to Customization a custom property: the requester, the entity kind it
 * targets, its name, type, optional size and default value, and an admin-only flag. Each field has
 * a plain get/set pair and no method holds logic.
 */
package net.ixralia.core.api.custom.props;

import net.ixralia.core.api.custom.Customization;

/**
 * A custom property that a requester adds to an entity kind, with its type, size and default
 * value.
 */
public class CustomProperty extends Customization {

	private static final long serialVersionUID = 3649699303668793030L;

	private String requesterId;
	private String entity;
	private String name;
	/**
	 * The explicit false matches the boolean default; the flag stays false unless
	 * setGlobalAdminOnly(true) is called.
	 */
	private boolean globalAdminOnly = false;
	private CustomPropertyType type;
	/**
	 * Integer, so null means no size was given, distinct from zero.
	 */
	private Integer size;
	/**
	 * Kept as a String whatever the type; nothing here converts or checks it against the type.
	 */
	private String defaultValue;

	public String getRequesterId() {
		return requesterId;
	}

	public void setRequesterId(String requesterId) {
		this.requesterId = requesterId;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isGlobalAdminOnly() {
		return globalAdminOnly;
	}

	public void setGlobalAdminOnly(boolean globalAdminOnly) {
		this.globalAdminOnly = globalAdminOnly;
	}

	public CustomPropertyType getType() {
		return type;
	}

	public void setType(CustomPropertyType type) {
		this.type = type;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
