/*
 * Instance method that creates a fresh ResourceClient for each call with the given URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.resource.ResourceClient;

public class ResourceLocator {
	public ResourceClient locate(String syncServicesUrl) {
		return new ResourceClient(syncServicesUrl);
	}

}
