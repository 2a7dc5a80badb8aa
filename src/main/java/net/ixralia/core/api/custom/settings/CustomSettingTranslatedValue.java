/*
 * Wraps a language-to-value map for a setting; the constructor starts an empty HashMap, and
 * addTranslation writes into whichever map is current.
 */
package net.ixralia.core.api.custom.settings;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomSettingTranslatedValue implements Serializable {

	private static final long serialVersionUID = -1976802038834460316L;
	private Map<String, String> translatedProperty;

	public CustomSettingTranslatedValue() {
		this.translatedProperty = new HashMap<>();
	}

	public Map<String, String> getTranslatedProperty() {
		return translatedProperty;
	}

	/**
	 * Replaces the map outright, so later addTranslation calls write into the supplied map; after
	 * a null here they throw NullPointerException.
	 */
	public void setTranslatedProperty(Map<String, String> translatedProperty) {
		this.translatedProperty = translatedProperty;
	}

	public void addTranslation(String lang, String value) {
		this.translatedProperty.put(lang, value);
	}

}
