/*
 * Immutable postal address: the constructor fixes all six parts and only getters follow. Contact
 * keeps these in a map keyed by label.
 */
package net.ixralia.core.api.contact;

import java.io.Serializable;

/**
 * A postal address of a contact.
 */
public class Address implements Serializable {

	private static final long serialVersionUID = -1612315474983782247L;

	private String street;
	private String zipCode;
	private String expressPostal;
	private String town;
	private String country;
	private String state;

	/**
	 * Arguments are stored as given, in the order street, zip code, express postal, town, country,
	 * state; all six are Strings, so swapped arguments still compile and land in the wrong fields.
	 */
	public Address(String street, String zipCode, String expressPostal, String town, String country, String state) {
		this.street = street;
		this.zipCode = zipCode;
		this.expressPostal = expressPostal;
		this.town = town;
		this.country = country;
		this.state = state;
	}

	public String getStreet() {
		return street;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getExpressPostal() {
		return expressPostal;
	}

	public String getTown() {
		return town;
	}

	public String getCountry() {
		return country;
	}

	public String getState() {
		return state;
	}
}
