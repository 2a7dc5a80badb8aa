package net.ixralia.core.api.contact;

import java.io.Serializable;

/**
 * An email address, with its default flag and whether it stands for all the domain's aliases.
 */
public class Email implements Serializable {

	private static final long serialVersionUID = 5526490470796864520L;

	private String email;
	private boolean allAliases;
	private boolean isDefault;

	public Email(String email) {
		this(email, false);
	}

	public Email(String email, boolean allAliases) {
		this.email = email;
		this.allAliases = allAliases;
	}

	public String getEmail() {
		return email;
	}

	public boolean getAllAliases() {
		return allAliases;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
