/*
 * Instance method that creates a fresh HSMClient for the given services URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.hsm.HSMClient;

public class HSMLocator {
	public HSMClient locate(String syncServicesUrl) {
		return new HSMClient(syncServicesUrl);
	}

}
