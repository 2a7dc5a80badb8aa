/*
 * Tree node describing a settings form extension: an app and sysName, per-language names, child
 * SettingExtenders, FormExtension properties and a SettingFilter.
 * IUserInterface.findSettingsExtenders returns these grouped under String keys.
 */
package net.ixralia.core.api.ui;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.ixralia.core.api.custom.settings.SettingFilter;

/**
 * Representation of eXo specific setting extension definition
 * 
 */
public class SettingExtender implements Serializable {

	private static final long serialVersionUID = -1006008439991710462L;

	private String app;
	private String sysName;

	/**
	 * Keyed by language. setNames replaces the map, and later setName calls write into the
	 * supplied map, which must not be null.
	 */
	private Map<String, String> names = new HashMap<String, String>();

	private Collection<SettingExtender> children;

	private Collection<FormExtension> properties;

	private SettingFilter filter;

	/**
	 * Starts the filter at SettingFilter.NONE, so getFilter is non-null unless setFilter(null) is
	 * called. app, sysName, children and properties stay null until set.
	 */
	public SettingExtender() {
		this.filter = SettingFilter.NONE;
	}

	public Collection<SettingExtender> getChildren() {
		return children;
	}

	public String getName(String language) {
		return names.get(language);
	}

	public void setName(String language, String name) {
		names.put(language, name);
	}

	public Collection<FormExtension> getProperties() {
		return properties;
	}

	public void setProperties(Collection<FormExtension> properties) {
		this.properties = properties;
	}

	public void setChildren(Collection<SettingExtender> children) {
		this.children = children;
	}

	public Map<String, String> getNames() {
		return names;
	}

	public void setNames(Map<String, String> names) {
		this.names = names;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public SettingFilter getFilter() {
		return filter;
	}

	public void setFilter(SettingFilter filter) {
		this.filter = filter;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}
}
