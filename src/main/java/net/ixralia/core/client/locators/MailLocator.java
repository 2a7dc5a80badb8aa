/*
 * Instance method that creates a fresh MailClient for the given services URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.mail.MailClient;

public class MailLocator {

	public MailClient locate(String syncServicesUrl) {
		return new MailClient(syncServicesUrl);
	}
}
