/*
 * Runs create, read, find, update and delete on mail shares. share builds a share in domain 7 with
 * one "work" address, external routing and a mail server. ids turns results into a Set, so find
 * results are compared without regard to order. press is moved to domain 8 right after creation,
 * which lets the domain filter later return only sales and support.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.mailshare.Mailshare;
import net.ixralia.core.api.mailshare.MailshareQuery;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.user.MailRouting;
import net.ixralia.core.client.locators.MailshareLocator;
import net.ixralia.core.client.mailshare.MailshareClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Mail shares, through a MailshareClient from MailshareLocator.
 */
public class MailshareJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void mailShares() throws Exception {
		MailshareClient client = new MailshareLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");

		Mailshare sales = client.create(token, share("sales"));
		Mailshare support = client.create(token, share("support"));
		Mailshare press = client.create(token, share("press"));
		// Moving press to domain 8 is what keeps it out of the domainId 7 query below; press is
		// reassigned to the share that update returns.
		press.getDomain().setId(8);
		press = client.update(token, press);
		// Each share created gets a positive id, distinct from the others.
		assertTrue(sales.getId() > 0);
		assertNotEquals(sales.getId(), support.getId());
		// emails is keyed by the label given to addEmail, here "work".
		assertEquals("sales@example.test", sales.getEmails().get("work").getEmail());
		assertEquals("example.test", sales.getDomain().getName());
		assertEquals("mx1", sales.getMailServer().getName());
		assertEquals(MailRouting.EXTERNAL, sales.getMailRouting());

		Mailshare fetched = client.getMailshareFromId(token, support.getId());
		assertEquals("support", fetched.getName());
		// 1024 is the quota every share gets from share(); getQuota returns a boxed number, hence
		// intValue.
		assertEquals(1024, fetched.getQuota().intValue());
		assertEquals(Set.of(sales.getId(), support.getId(), press.getId()), ids(client.find(token, new MailshareQuery())));
		MailshareQuery byName = new MailshareQuery();
		byName.setName("press");
		assertEquals(Set.of(press.getId()), ids(client.find(token, byName)));
		MailshareQuery byDomain = new MailshareQuery();
		byDomain.setDomainId(7);
		assertEquals(Set.of(sales.getId(), support.getId()), ids(client.find(token, byDomain)));

		sales.setDescription("Sales and marketing");
		sales.setQuota(4096);
		// Description and quota both change, and the quota is checked on a fresh fetch, so the
		// update must be stored, not only echoed back.
		Mailshare updated = client.update(token, sales);
		assertEquals("Sales and marketing", updated.getDescription());
		assertEquals(4096, client.getMailshareFromId(token, sales.getId()).getQuota().intValue());

		client.deleteMailshare(token, support.getId());
		Set<Integer> left = ids(client.find(token, new MailshareQuery()));
		assertFalse(left.contains(support.getId()));
		// Once deleted, fetching support by id must raise ServerFault rather than return a value.
		assertThrows(ServerFault.class, () -> client.getMailshareFromId(token, support.getId()));
		// Only requires sales and press to remain; it does not fix the size of the set.
		assertTrue(left.containsAll(List.of(sales.getId(), press.getId())));
	}

	private static Mailshare share(String name) {
		Mailshare m = new Mailshare();
		m.setName(name);
		m.setDescription(name + " desk");
		m.setQuota(1024);
		m.setMailRouting(MailRouting.EXTERNAL);
		m.addEmail("work", new Email(name + "@example.test"));
		Domain d = new Domain();
		d.setId(7);
		d.setName("example.test");
		m.setDomain(d);
		Host mx = new Host();
		mx.setName("mx1");
		mx.setIp("192.0.2.25");
		m.setMailServer(mx);
		return m;
	}

	private static Set<Integer> ids(List<Mailshare> shares) {
		return shares.stream().map(Mailshare::getId).collect(Collectors.toSet());
	}
}
