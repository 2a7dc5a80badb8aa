package net.ixralia.core.api.distributionlist;

import net.ixralia.core.api.Entity;

/**
 * A member of a distribution list: a contact or a nested list, with its display name and email.
 */
public class Member extends Entity {

	private static final long serialVersionUID = 175265577225177323L;

	private String email;
	private String displayName;
	private MemberType type;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public MemberType getType() {
		return type;
	}

	public void setType(MemberType type) {
		this.type = type;
	}
}
