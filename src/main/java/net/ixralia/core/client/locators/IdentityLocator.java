/*
 * Instance method that creates a fresh IdentityClient for each call with the given URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.mailidentity.IdentityClient;

public class IdentityLocator {
	public IdentityClient locate(String syncServicesUrl) {
		return new IdentityClient(syncServicesUrl);
	}
}
