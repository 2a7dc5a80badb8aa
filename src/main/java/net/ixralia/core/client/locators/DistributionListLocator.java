/*
 * Static factory that builds a new DistributionListClient for the given services URL whenever it
 * is called.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.distributionlist.DistributionListClient;

public class DistributionListLocator {

	public static DistributionListClient locate(String syncServicesUrl) {
		return new DistributionListClient(syncServicesUrl);
	}
}
