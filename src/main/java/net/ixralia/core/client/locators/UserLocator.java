/*
 * Static factory that builds a new UserClient for the given services URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.user.UserClient;

public class UserLocator {
	public static UserClient locate(String syncServicesUrl) {
		return new UserClient(syncServicesUrl);
	}
}
