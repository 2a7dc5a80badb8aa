/*
 * Calls reindex through a SolrClient twice. The first call goes to the running backend. The second
 * goes to a local port with nothing listening, where the failed connection must become a
 * ServerFault whose message names the called path.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.client.locators.SolrLocator;
import net.ixralia.core.client.solr.SolrClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Search reindex, through SolrClient.
 */
public class SolrJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void reindex() throws Exception {
		SolrClient client = new SolrLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		assertNotNull(token);
		client.reindex(token);
	}

	@Test
	public void unreachableBackendRaisesServerFault() throws Exception {
		int port;
		// Binding to port 0 makes the operating system choose a free port. try-with-resources
		// closes the socket right away, so nothing is listening there when the client connects.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		try {
			// A null token is passed, because the call fails at the connection before any session
			// is involved.
			new SolrLocator().locate("http://127.0.0.1:" + port).reindex(null);
			fail("a backend that cannot be reached must raise");
		} catch (ServerFault sf) {
			assertEquals("call to /solr/reindex failed", sf.getMessage());
		}
	}
}
