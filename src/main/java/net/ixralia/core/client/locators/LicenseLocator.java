/*
 * Instance method that creates a fresh LicenseClient for each call with the given URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.license.LicenseClient;

public class LicenseLocator {

	public LicenseClient locate(String syncServicesUrl) {
		return new LicenseClient(syncServicesUrl);
	}
}
