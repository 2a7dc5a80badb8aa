/*
 * Instance method that creates a fresh MailshareClient for each call with the given URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.mailshare.MailshareClient;

public class MailshareLocator {

	public MailshareClient locate(String syncServicesUrl) {
		return new MailshareClient(syncServicesUrl);
	}

}
