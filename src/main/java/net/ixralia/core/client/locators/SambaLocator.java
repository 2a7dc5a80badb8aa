package net.ixralia.core.client.locators;

import net.ixralia.core.client.Samba.SambaClient;

public class SambaLocator {
	/**
	 * Instance method holding no state; every call returns a new client.
	 */
	public SambaClient locate(String syncServicesUrl) {
		SambaClient ret = new SambaClient(syncServicesUrl);
		return ret;
	}
}
