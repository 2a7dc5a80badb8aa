/*
 * Static factory returning a new SettingClient for each call with the given URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.setting.SettingClient;

public class SettingLocator {

	public static SettingClient locate(String syncServicesUrl) {
		return new SettingClient(syncServicesUrl);
	}
}
