/*
 * Instance method that creates a fresh JobClient for the given services URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.job.JobClient;

public class JobLocator {
	public JobClient locate(String syncServicesUrl) {
		return new JobClient(syncServicesUrl);
	}
}
