/*
 * Final class whose instance method creates a new UiClient per call.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.ui.UiClient;

public final class UiLocator {

	public UiClient locate(String syncServicesUrl) {
		return new UiClient(syncServicesUrl);
	}

}
