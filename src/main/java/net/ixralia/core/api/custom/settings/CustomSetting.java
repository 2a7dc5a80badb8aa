/*
 * Mutable bean that adds to Customization a custom setting. Scalar fields have plain get/set
 * pairs. The description translations and the allowed values sit in two maps the constructor
 * creates, so with no setters they are never null. They are filled through addDescTranslation and
 * addValue, or through the live maps the getters return.
 */
package net.ixralia.core.api.custom.settings;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.ixralia.core.api.custom.Customization;

/**
 * A custom setting that a requester adds to an application, with its type, filter, translated
 * description and, for choice types, its allowed values.
 */
public class CustomSetting extends Customization {

	private static final long serialVersionUID = 869041961320681484L;

	private String requesterId;
	private String app;
	private String name;
	private SettingFilter filter;
	private String entity;
	private SettingType type;
	private Integer size;

	/**
	 * Map language -> description
	 */
	private Map<String, String> translatedDesc;

	/**
	 * Allowed value -> its translated labels, in the order they were added.
	 */
	private Map<String, CustomSettingTranslatedValue> values;

	/**
	 * Descriptions use a HashMap, so their iteration order is unspecified; values use a
	 * LinkedHashMap, so they iterate in the order added.
	 */
	public CustomSetting() {
		this.translatedDesc = new HashMap<>();
		this.values = new LinkedHashMap<>();
	}

	public String getRequesterId() {
		return requesterId;
	}

	public void setRequesterId(String requesterId) {
		this.requesterId = requesterId;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SettingFilter getFilter() {
		return filter;
	}

	public void setFilter(SettingFilter filter) {
		this.filter = filter;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public SettingType getType() {
		return type;
	}

	public void setType(SettingType type) {
		this.type = type;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	/**
	 * A second call with the same locale replaces the earlier description.
	 */
	public void addDescTranslation(String locale, String value) {
		translatedDesc.put(locale, value);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, String> getTranslatedDesc() {
		return translatedDesc;
	}

	/**
	 * Re-adding an existing value swaps its translations but keeps its first position: adding a,
	 * b, then a again iterates a, b.
	 */
	public void addValue(String value, CustomSettingTranslatedValue translated) {
		values.put(value, translated);
	}

	/**
	 * Returns the live map, so its order is the order used by addValue.
	 */
	public Map<String, CustomSettingTranslatedValue> getValues() {
		return values;
	}
}
