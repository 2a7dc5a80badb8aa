/*
 * Static factory that builds a new SieveFilterClient for the given services URL on each call.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.sievefilter.SieveFilterClient;

public class SieveFilterLocator {
	public static SieveFilterClient locate(String syncServicesUrl) {
		return new SieveFilterClient(syncServicesUrl);
	}
}
