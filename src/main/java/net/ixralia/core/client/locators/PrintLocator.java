/*
 * Instance method, behind an empty constructor, that creates a new PrintClient per call.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.print.PrintClient;

public class PrintLocator {

	public PrintLocator() {

	}

	public PrintClient locate(String coreUrl) {
		return new PrintClient(coreUrl);
	}
}
