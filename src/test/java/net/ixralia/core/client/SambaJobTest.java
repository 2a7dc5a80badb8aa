/*
 * Asks for the next uid/gid number twice, without and with a lower bound, and checks each answer
 * against the value seeded for it in the store.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.client.Samba.SambaClient;
import net.ixralia.core.client.locators.SambaLocator;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Samba ids, through SambaClient.
 */
public class SambaJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><samba>"
			+ "<next min=\"1000\"><value>1042</value></next><next min=\"5000\"><value>5000</value></next>"
			+ "</samba></store>");

	@Test
	public void nextUidGid() throws Exception {
		SambaClient client = new SambaLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		// Integer.valueOf makes assertEquals compare against the boxed return value.
		assertEquals(Integer.valueOf(1042), client.getNextUidGid(token));
		assertEquals(Integer.valueOf(5000), client.getNextUidGid(token, 5000));
	}
}
