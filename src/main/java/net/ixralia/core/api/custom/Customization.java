/*
 * Keeps a name translation per locale key, shared by subclasses such as CustomAction.
 */
package net.ixralia.core.api.custom;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Customization implements Serializable {
	private static final long serialVersionUID = 7393082948427904496L;

	/**
	 * Map language -> translation
	 */
	private Map<String, String> translatedName;

	public Customization() {
		this.translatedName = new HashMap<>();
	}

	/**
	 * Adding a locale that is already present replaces its value; reading an absent locale returns
	 * null.
	 */
	public void addNameTranslation(String locale, String value) {
		translatedName.put(locale, value);
	}

	public String getNameTranslation(String locale) {
		return translatedName.get(locale);
	}

	/**
	 * Returns the live map itself, so a caller's edits change this object.
	 */
	public Map<String, String> getTranslations() {
		return translatedName;
	}

}
