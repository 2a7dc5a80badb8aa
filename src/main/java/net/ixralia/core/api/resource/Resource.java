/*
 * A serializable resource record that extends Entity with its domain, calendar id, name,
 * description, delegation, quantity, one Email, its type, a photo number and its custom values.
 * There is no constructor, so the references, customValues among them, start null and the int
 * fields start at 0.
 */
package net.ixralia.core.api.resource;

import java.util.List;

import net.ixralia.core.api.Entity;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.system.Domain;

/**
 * A bookable resource of a domain (room, equipment...), with its type, calendar, mail address and
 * the values it gives to its type's custom properties.
 */
public class Resource extends Entity {

	private static final long serialVersionUID = -929817948409949317L;

	private Domain domain;
	/**
	 * As a primitive, an unset calendar id reads as 0.
	 */
	private int calendarId;
	private String name;
	private String description;
	private String delegation;
	private int quantity;
	/**
	 * A single Email, unlike Group's map of emails by label, so there is no default lookup here.
	 */
	private Email email;
	private ResourceType type;
	private int photo;
	/**
	 * Starts null, not empty, so code that loops over it must check for null or set a list first.
	 */
	private List<RTCustomValue> customValues;

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	public int getCalendarId() {
		return calendarId;
	}

	public void setCalendarId(int calendarId) {
		this.calendarId = calendarId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDelegation() {
		return delegation;
	}

	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Email getEmail() {
		return email;
	}

	public void setEmail(Email email) {
		this.email = email;
	}

	public ResourceType getType() {
		return type;
	}

	public void setType(ResourceType type) {
		this.type = type;
	}

	public int getPhoto() {
		return photo;
	}

	public void setPhoto(int photo) {
		this.photo = photo;
	}

	public List<RTCustomValue> getCustomValues() {
		return customValues;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here.
	 */
	public void setCustomValues(List<RTCustomValue> customValues) {
		this.customValues = customValues;
	}

}
