/*
 * Stores filter lists for entity 42 through two calls: the plain filter list and the list scoped
 * to the "mailshare" entity kind. It then counts what each getter returns. Replacing the plain
 * list with a single filter must leave the three scoped filters in place, so the two stores stay
 * separate even for the same id.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.sievefilter.SieveFilter;
import net.ixralia.core.client.locators.SieveFilterLocator;
import net.ixralia.core.client.sievefilter.SieveFilterClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Sieve filters of an entity, through a SieveFilterClient from its locator.
 */
public class SieveFilterJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void setThenGetFiltersOfEntities() throws Exception {
		SieveFilterClient client = SieveFilterLocator.locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		// Empty SieveFilter objects are enough, because only the sizes of the returned lists are
		// checked.
		client.setFilters(token, Arrays.asList(new SieveFilter(), new SieveFilter()), 42);
		client.setEntityFilters(token, Arrays.asList(new SieveFilter(), new SieveFilter(), new SieveFilter()),
				"mailshare", 42);

		assertEquals(2, client.getFilters(token, 42).size());
		assertEquals(3, client.getEntityFilters(token, "mailshare", 42).size());
		client.setFilters(token, Arrays.asList(new SieveFilter()), 42);
		assertEquals(1, client.getFilters(token, 42).size());
		assertEquals(3, client.getEntityFilters(token, "mailshare", 42).size());
	}
}
