/*
 * Static factory returning a new BackupFullClient for each call with the given URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.backup.BackupFullClient;

public class BackupFullLocator {
	public static BackupFullClient locate(String syncServicesUrl) {
		return new BackupFullClient(syncServicesUrl);
	}
}
