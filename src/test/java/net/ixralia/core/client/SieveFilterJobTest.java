package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.sievefilter.SieveFilter;
import net.ixralia.core.client.locators.SieveFilterLocator;
import net.ixralia.core.client.sievefilter.SieveFilterClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Job 7: sieve filters of an entity, through a SieveFilterClient from its locator.
 */
public class SieveFilterJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void setThenGetFiltersOfEntities() throws Exception {
		SieveFilterClient client = SieveFilterLocator.locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		List<SieveFilter> user = Arrays.asList(filter("header :contains \"subject\" \"[spam]\"", "Junk", null, true),
				filter("address :is \"from\" \"boss@example.test\"", null, "me@example.test", false));
		List<SieveFilter> share = Arrays.asList(filter("size :over 1M", "Big", null, true),
				filter("exists \"list-id\"", "Lists", null, false));
		client.setFilters(token, user, 42);
		client.setEntityFilters(token, share, "mailshare", 42);

		assertEquals(describe(user), describe(client.getFilters(token, 42)));
		assertEquals(describe(share), describe(client.getEntityFilters(token, "mailshare", 42)));
	}

	private static SieveFilter filter(String criteria, String deliver, String forward, boolean flags) {
		SieveFilter f = new SieveFilter();
		f.setCriteria(criteria);
		f.setDeliver(deliver);
		f.setForward(forward);
		f.setActive(flags);
		f.setRead(!flags);
		f.setStar(flags);
		f.setDelete(!flags);
		return f;
	}

	private static List<String> describe(List<SieveFilter> filters) {
		return filters.stream().map(f -> f.getCriteria() + "|" + f.getDeliver() + "|" + f.getForward() + "|"
				+ f.isActive() + f.isRead() + f.isStar() + f.isDelete()).collect(Collectors.toList());
	}
}
