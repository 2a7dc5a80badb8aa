/*
 * Checks that a refusal from the licence service reaches the caller as a ServerFault with its code
 * and message intact, once for the bare base URL and once with a trailing slash.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.client.license.LicenseClient;
import net.ixralia.core.client.locators.LicenseLocator;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Licensing information, through LicenseClient.
 */
public class LicenseJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void refusalBecomesServerFault() throws Exception {
		// Both spellings of the URL must reach the same service, which covers how the locator
		// handles a trailing slash.
		for (String url : List.of(backend.url(), backend.url() + "/")) {
			LicenseClient client = new LicenseLocator().locate(url);
			try {
				client.getLicensingInformations(client.login(LOGIN, PASSWORD, "test"));
				// Reached only if getLicensingInformations returned without throwing.
				fail("the licence service refuses");
			} catch (ServerFault sf) {
				assertEquals(ErrorCode.UNKNOWN, sf.getCode());
				assertEquals("licence refused by the stand-in", sf.getMessage());
			}
		}
	}
}
