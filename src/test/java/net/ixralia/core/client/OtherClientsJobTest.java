/*
 * Locates five clients for the same backend URL, some through locator instances and some through
 * static locate methods. It then runs the session calls shared by AbstractClientImpl on each in
 * turn: login, sudo to the same login, and logout.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.client.locators.AclLocator;
import net.ixralia.core.client.locators.AddressBookLocator;
import net.ixralia.core.client.locators.BackupFullLocator;
import net.ixralia.core.client.locators.BackupLocator;
import net.ixralia.core.client.locators.CalendarLocator;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Calendar, address book, ACL, backup and full backup clients, located and signed in.
 */
public class OtherClientsJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void locateAndSignIn() throws Exception {
		String url = backend.url();
		for (AbstractClientImpl client : List.of(new CalendarLocator().locate(url), new AddressBookLocator().locate(url),
				AclLocator.locate(url), BackupLocator.locate(url), BackupFullLocator.locate(url))) {
			AccessToken token = client.login(LOGIN, PASSWORD, "test");
			// The client's simple class name is the failure message, so a missing token names the
			// client that returned it.
			assertNotNull(client.getClass().getSimpleName(), token);
			// A token that is present must also carry a non-empty session id.
			assertFalse(token.getSessionId().isEmpty());
			assertNotNull(client.sudo(token, LOGIN));
			// Each session is logged out before the next client signs in.
			client.logout(token);
		}
	}
}
