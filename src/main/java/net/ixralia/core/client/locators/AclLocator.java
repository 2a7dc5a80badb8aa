/*
 * Static factory that builds a new AclClient for the given URL on every call.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.acl.AclClient;

public class AclLocator {
	public static AclClient locate(String syncServicesUrl) {
		return new AclClient(syncServicesUrl);
	}
}
