/*
 * Tree node for a UI extension, holding per-language names and help texts, child extenders and a
 * collection of FormExtension properties. IUserInterface.findExtendersByPrefix returns these
 * grouped under String keys.
 */
package net.ixralia.core.api.ui;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Representation of eXo specific extension definition
 * 
 */
public class Extender implements Serializable {

	private static final long serialVersionUID = -8352775671970835083L;

	/**
	 * Keyed by the language string, and getName returns null for a language never set. setNames
	 * swaps the whole map, and later setName calls write into that supplied map.
	 */
	private Map<String, String> names = new HashMap<String, String>();
	private Map<String, String> helpText = new HashMap<String, String>();

	/**
	 * Null until setChildren is called, as is properties, so readers must check before iterating.
	 */
	private Collection<Extender> children;

	private Collection<FormExtension> properties;

	public Collection<Extender> getChildren() {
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

	public void setChildren(Collection<Extender> children) {
		this.children = children;
	}

	public Map<String, String> getNames() {
		return names;
	}

	public void setNames(Map<String, String> names) {
		this.names = names;
	}

	public String getHelpText(String language) {
		return helpText.get(language);
	}

	public void setHelpText(String language, String helpText) {
		this.helpText.put(language, helpText);
	}

	public Map<String, String> getHelpText() {
		return helpText;
	}

	public void setHelpText(Map<String, String> helpText) {
		this.helpText = helpText;
	}

}
