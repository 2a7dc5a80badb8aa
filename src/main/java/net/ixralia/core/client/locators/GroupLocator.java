/*
 * Instance method that creates a fresh GroupClient for the given services URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.group.GroupClient;

public class GroupLocator {

	public GroupClient locate(String syncServicesUrl) {
		return new GroupClient(syncServicesUrl);
	}
}
