/*
 * Instance method that creates a fresh SambaClient for the given services URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.Samba.SambaClient;

public class SambaLocator {
	public SambaClient locate(String syncServicesUrl) {
		return new SambaClient(syncServicesUrl);
	}
}
