/*
 * Covers service tags, host create, update and find, tagging, domain assignment and node calls
 * through one SystemClient session. Hosts 900 and 901 and the node command replies are seeded in
 * the backend XML. Later steps depend on earlier ones: tags exist before hosts are tagged, and a
 * domain is created before hosts are assigned to it.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.system.HostQuery;
import net.ixralia.core.client.locators.SystemLocator;
import net.ixralia.core.client.system.SystemClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Hosts and service tags, through SystemClient.
 */
public class HostJobTest {

	/**
	 * Node replies match on verb plus host and command or file, so the node calls must use exactly
	 * those arguments.
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><system>"
			+ "<h id=\"900\" name=\"node9\" ip=\"10.0.0.9\"/><h id=\"901\" name=\"node10\" ip=\"10.0.0.10\"/>"
			+ "<output verb=\"nodeExecuteCommand\" host=\"900\" cmd=\"ls /\"><value>bin</value><value>etc</value></output>"
			+ "<output verb=\"nodeExecuteCommandNoOut\" host=\"901\" cmd=\"sync\"><value>0</value></output>"
			+ "<file verb=\"nodeRead\" host=\"900\" file=\"/etc/motd\"><value>welcome</value></file>"
			+ "</system></store>");

	@Test
	public void hostsTagsDomainAssignmentsAndNodeCalls() throws Exception {
		SystemClient client = new SystemLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");

		client.createServiceTag(token, "web");
		client.createServiceTag(token, "mail");
		client.createServiceTag(token, "old");
		// Comparing lists shows that tags keep their creation order.
		assertEquals(List.of("web", "mail", "old"), client.listServiceTags(token));
		client.deleteServiceTag(token, "old");
		assertEquals(List.of("web", "mail"), client.listServiceTags(token));

		Host web = client.create(token, host("web1", "10.0.0.1"));
		Host mail = client.create(token, host("mail1", "10.0.0.2"));
		assertTrue(web.getId() > 0);
		// fqdn and delegation are the values host() set before create.
		assertEquals("web1.example.test", web.getFqdn());
		assertEquals("delegation of web1", web.getDelegation());
		web.setIp("10.0.0.11");
		web.setDescription("front end");
		// update returns the stored host, and web is reassigned so later calls use the returned
		// object.
		web = client.update(token, web);
		assertEquals("10.0.0.11", web.getIp());
		assertEquals("front end", web.getDescription());
		// Seeded hosts come first, then the created ones in creation order.
		assertEquals(List.of(900, 901, web.getId(), mail.getId()), ids(client.find(token, new HostQuery())));
		HostQuery byName = new HostQuery();
		byName.setNamePrefix("mail1");
		assertEquals(List.of(mail.getId()), ids(client.find(token, byName)));
		HostQuery byIp = new HostQuery();
		// Only host 900's address starts with this prefix, so the result is that single host.
		byIp.setIpPrefix("10.0.0.9");
		assertEquals(List.of(900), ids(client.find(token, byIp)));

		// A host tag need not be a service tag: "front" tags a host but never appears in
		// listServiceTags.
		client.tag(token, web, "web");
		client.tag(token, web, "front");
		client.tag(token, mail, "mail");
		assertEquals(List.of("web", "front"), client.fetchTags(token, web));
		assertEquals(List.of(web.getId()), ids(client.findTaggedHosts(token, "web")));
		client.untag(token, web, "front");
		assertEquals(List.of("web"), client.fetchTags(token, web));
		assertEquals(List.of(), ids(client.findTaggedHosts(token, "front")));
		assertEquals(List.of("web", "mail"), client.listServiceTags(token));

		Domain domain = client.create(token, DomainJobTest.domain("example.test"));
		String domainId = String.valueOf(domain.getId());
		// Assignment takes the domain id as a String, while unassignFromDomain takes the Domain
		// object itself.
		client.assignToDomain(token, "mail", mail, domainId);
		client.assignToDomain(token, "web", web, domainId);
		// Each lookup filters by both tag and domain, so web is not found under "mail".
		assertEquals(List.of(mail.getId()), ids(client.findAssignedHosts(token, "mail", domainId)));
		client.unassignFromDomain(token, "mail", mail, domain);
		assertEquals(List.of(), ids(client.findAssignedHosts(token, "mail", domainId)));
		assertEquals(List.of(web.getId()), ids(client.findAssignedHosts(token, "web", domainId)));

		// Deleting a service tag removes it from hosts but keeps the hosts.
		client.deleteServiceTag(token, "mail");
		assertEquals(List.of("web"), client.listServiceTags(token));
		assertEquals(List.of(), client.fetchTags(token, mail));
		assertTrue(ids(client.find(token, new HostQuery())).contains(mail.getId()));

		// The write goes to a created host; the read then targets seeded host 900, whose reply
		// comes from the backend XML.
		client.nodeWrite(token, web.getId(), "/etc/motd", "welcome");
		assertEquals("welcome", client.nodeRead(token, 900, "/etc/motd"));
		assertEquals(List.of("bin", "etc"), client.nodeExecuteCommand(token, 900, "ls /"));
		// The no-output variant still returns the seeded value, as a String.
		assertEquals("0", client.nodeExecuteCommandNoOut(token, 901, "sync"));

		client.delete(token, mail);
		List<Integer> left = ids(client.find(token, new HostQuery()));
		assertFalse(left.contains(mail.getId()));
		assertTrue(left.contains(web.getId()));
	}

	/**
	 * Derives fqdn and delegation from the name, and the create assertions check those derived
	 * values.
	 */
	private static Host host(String name, String ip) {
		Host h = new Host();
		h.setName(name);
		h.setIp(ip);
		h.setFqdn(name + ".example.test");
		h.setDelegation("delegation of " + name);
		return h;
	}

	private static List<Integer> ids(List<Host> hosts) {
		return hosts.stream().map(Host::getId).collect(Collectors.toList());
	}
}
