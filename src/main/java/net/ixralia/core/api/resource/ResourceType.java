/*
 * Holds one resource type as a plain mutable bean: each field has its own getter and setter, no
 * setter checks or converts its value, and the class implements Serializable.
 */
package net.ixralia.core.api.resource;

import java.io.Serializable;
import java.util.List;

import net.ixralia.core.api.system.Domain;

/**
 * A kind of bookable resource in a domain: its label, icon, working days and hours, minimum
 * booking duration and the custom properties its resources fill in.
 */
public class ResourceType implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized before the change fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 7109388781853420327L;

	/**
	 * Stays 0 until setId is called.
	 */
	private int id;
	/**
	 * Held by reference and null until setDomain is called.
	 */
	private Domain domain;
	private String label;
	private int defaultIcon;
	/**
	 * These three strings are stored exactly as given; nothing here parses or checks their format.
	 */
	private String workingDays;
	private String dayStart;
	private String dayEnd;
	private int minDuration;
	private List<RTCustomProperty> customProperties;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getDefaultIcon() {
		return defaultIcon;
	}

	public void setDefaultIcon(int defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	public String getWorkingDays() {
		return workingDays;
	}

	public void setWorkingDays(String workingDays) {
		this.workingDays = workingDays;
	}

	public String getDayStart() {
		return dayStart;
	}

	public void setDayStart(String dayStart) {
		this.dayStart = dayStart;
	}

	public String getDayEnd() {
		return dayEnd;
	}

	public void setDayEnd(String dayEnd) {
		this.dayEnd = dayEnd;
	}

	public int getMinDuration() {
		return minDuration;
	}

	public void setMinDuration(int minDuration) {
		this.minDuration = minDuration;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object; null
	 * until set.
	 */
	public List<RTCustomProperty> getCustomProperties() {
		return customProperties;
	}

	public void setCustomProperties(List<RTCustomProperty> customProperties) {
		this.customProperties = customProperties;
	}

}
