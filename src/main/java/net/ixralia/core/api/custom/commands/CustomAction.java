/*
 * Extends the translated-name holder with an id, a global-admin-only flag and a run hook that
 * takes an access token and a string context map.
 */
package net.ixralia.core.api.custom.commands;

import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.custom.Customization;
import net.ixralia.core.api.fault.ServerFault;

public class CustomAction extends Customization {

	private static final long serialVersionUID = 6747129001559893170L;
	private String id;
	/**
	 * Stays false until setGlobalAdminOnly(true) is called.
	 */
	private boolean globalAdminOnly = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isGlobalAdminOnly() {
		return globalAdminOnly;
	}

	public void setGlobalAdminOnly(boolean globalAdminOnly) {
		this.globalAdminOnly = globalAdminOnly;
	}

	/**
	 * The body is empty, so this class's own run returns with no effect and no fault.
	 */
	public void run(AccessToken at, Map<String, String> ctx) throws ServerFault {
	}
}
