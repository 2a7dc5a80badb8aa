/*
 * Static factory returning a new DirectoryClient for each call with the given URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.directory.DirectoryClient;

public class DirectoryLocator {
	public static DirectoryClient locate(String syncServicesUrl) {
		return new DirectoryClient(syncServicesUrl);
	}
}
