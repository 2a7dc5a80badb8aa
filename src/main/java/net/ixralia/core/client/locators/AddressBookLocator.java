/*
 * Instance method that creates a fresh BookClient for the given services URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.book.BookClient;

public class AddressBookLocator {

	public BookClient locate(String syncServicesUrl) {
		return new BookClient(syncServicesUrl);
	}
}
