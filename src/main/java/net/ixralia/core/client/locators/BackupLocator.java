/*
 * Static factory returning a new BackupClient for each call with the given URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.backup.BackupClient;

public class BackupLocator {
	public static BackupClient locate(String syncServicesUrl) {
		return new BackupClient(syncServicesUrl);
	}
}
