package net.ixralia.core.api.setting;

import java.io.Serializable;

/**
 * Mail forwarding of a mailbox: whether it is allowed and enabled, the target address and
 * whether a local copy is kept.
 */
public class ForwardingSettings implements Serializable {

	private static final long serialVersionUID = -3534335879800327466L;

	private boolean allowed;
	private boolean enabled;
	private boolean localCopy;
	private String email;

	public boolean isAllowed() {
		return allowed;
	}

	public void setAllowed(boolean allowed) {
		this.allowed = allowed;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isLocalCopy() {
		return localCopy;
	}

	public void setLocalCopy(boolean localCopy) {
		this.localCopy = localCopy;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
