/*
 * Immutable wrapper around one phone number string fixed by the constructor; Contact stores these
 * by label.
 */
package net.ixralia.core.api.contact;

import java.io.Serializable;

/**
 * A phone number of a contact.
 */
public class Phone implements Serializable {

	private static final long serialVersionUID = 546915422406069901L;

	private String number;

	public Phone(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}
}
