/*
 * Static factory that builds a new InfoClient for the given URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.info.InfoClient;

public class InfoLocator {

	public static InfoClient locate(String bmSyncUrl) {
		return new InfoClient(bmSyncUrl);
	}

}
