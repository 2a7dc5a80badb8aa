package net.ixralia.core.api.distributionlist;

import net.ixralia.core.api.Query;

/**
 * A search of a distribution list's members by name, email and type, optionally expanding nested
 * lists.
 */
public class MemberQuery extends Query {

	private static final long serialVersionUID = -2277016499123189625L;

	private String name;
	private String email;
	private MemberType type;
	private boolean expand;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public MemberType getType() {
		return type;
	}

	public void setType(MemberType type) {
		this.type = type;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
}
