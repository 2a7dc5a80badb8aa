/*
 * Static factory that builds a new RoleBasedAccessControlClient for the given services URL on
 * every call.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.rbac.RoleBasedAccessControlClient;

public class RBACLocator {
	public static RoleBasedAccessControlClient locate(String syncServicesUrl) {
		return new RoleBasedAccessControlClient(syncServicesUrl);
	}
}
