/*
 * Instance method that creates a fresh DocClient for the given services URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.doc.DocClient;

public class DocLocator {
	public DocClient locate(String syncServicesUrl) {
		return new DocClient(syncServicesUrl);
	}

}
