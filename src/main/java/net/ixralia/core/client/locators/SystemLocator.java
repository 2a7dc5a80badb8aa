/*
 * Instance method that creates a fresh SystemClient for the given services URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.system.SystemClient;

public class SystemLocator {

	public SystemClient locate(String syncServicesUrl) {
		return new SystemClient(syncServicesUrl);
	}
}
