/*
 * Static factory returning a new DeviceClient for each call with the given URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.device.DeviceClient;

public class DeviceLocator {

	public static DeviceClient locate(String syncServicesUrl) {
		return new DeviceClient(syncServicesUrl);
	}
}
