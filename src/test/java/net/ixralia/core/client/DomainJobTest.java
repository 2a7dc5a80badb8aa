/*
 * Creates three domains next to seeded domain 500, then updates, reads and finds them. It also
 * checks deletability, reads the template, upgrades, resets a custom property and deletes the
 * domains, all in one SystemClient session. The backend XML supplies canned replies for the check,
 * template and custom-property verbs, keyed by their attributes. Logging out at the end makes the
 * next call fail with a ServerFault.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.VersionInfo;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.DomainQuery;
import net.ixralia.core.api.taskref.TaskRef;
import net.ixralia.core.client.locators.SystemLocator;
import net.ixralia.core.client.system.SystemClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Domains, through SystemClient.
 */
public class DomainJobTest {

	/**
	 * The check reply is tied to domain 500, so other domains get an empty list from
	 * checkCanDelete.
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><system>"
			+ "<customProperty verb=\"resetCustomProperty\" customPropertyName=\"quota\"><value>3</value></customProperty>"
			+ "<template verb=\"getDomainTemplate\"><kind name=\"user\" visible=\"true\"/></template>"
			+ "<check verb=\"checkCanDeleteDomain\" domain=\"500\"><value>domain has users</value></check>"
			+ "<d id=\"500\" name=\"busy.test\" global=\"false\"/>"
			+ "</system></store>");

	@Test
	public void createUpdateFindCheckTemplateUpgradeResetDeleteDeepDelete() throws Exception {
		SystemClient client = new SystemLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");

		// Name, label, description and aliases come from domain(), which is why the label is
		// "Label " followed by the name.
		Domain a = client.create(token, domain("a.test", "alias1.a.test", "alias2.a.test"));
		Domain b = client.create(token, domain("b.test"));
		Domain c = client.create(token, domain("c.test"));
		assertTrue(a.getId() > 0);
		assertEquals("a.test", a.getName());
		assertEquals("Label a.test", a.getLabel());
		assertEquals(Set.of("alias1.a.test", "alias2.a.test"), a.getAliases());
		assertFalse(a.isGlobal());

		a.setLabel("Alpha");
		a.setGlobal(true);
		// update returns the stored domain; getDomainFromId then confirms the change persisted and
		// the untouched description stayed.
		Domain updated = client.update(token, a);
		assertEquals(a.getId(), updated.getId());
		assertEquals("Alpha", updated.getLabel());
		assertTrue(updated.isGlobal());
		Domain read = client.getDomainFromId(token, a.getId());
		assertEquals("Alpha", read.getLabel());
		assertEquals("description of a.test", read.getDescription());
		// Comparing lists makes order matter: seeded domain 500 comes first, then the created
		// domains in creation order.
		assertEquals(List.of(500, a.getId(), b.getId(), c.getId()), ids(client.find(token, new DomainQuery())));
		DomainQuery byName = new DomainQuery();
		byName.setName("b.test");
		assertEquals(List.of(b.getId()), ids(client.find(token, byName)));

		assertEquals(List.of(), client.checkCanDelete(token, b));
		assertEquals(List.of("domain has users"), client.checkCanDelete(token, client.getDomainFromId(token, 500)));
		// The template XML holds the seeded template element and none of the domain records.
		String template = client.getDomainTemplate(token).getXmlString();
		assertTrue(template.contains("<template><kind name=\"user\" visible=\"true\"/></template>"));
		assertFalse(template.contains("busy.test"));
		// No assertion follows, so the call only has to complete without a fault.
		client.upgrade(token, new VersionInfo("1.2.3"), new VersionInfo("1.3.1"));
		assertEquals("3", client.resetCustomProperty(token, "quota"));

		client.delete(token, c);
		// deepDelete returns a task reference with a positive id; after it and delete, domain 500
		// is the only listed domain still present.
		TaskRef ref = client.deepDelete(token, List.of(a, b));
		assertTrue(ref.getRef() > 0);
		List<Integer> left = ids(client.find(token, new DomainQuery()));
		assertFalse(left.contains(a.getId()));
		assertFalse(left.contains(b.getId()));
		assertFalse(left.contains(c.getId()));
		assertTrue(left.contains(500));

		// After logout the same token is rejected, and the fault message is checked exactly.
		client.logout(token);
		try {
			client.getDomainTemplate(token);
			fail("an error reply is no template");
		} catch (ServerFault sf) {
			assertEquals("no valid session", sf.getMessage());
		}
	}

	/**
	 * Package-private so HostJobTest can reuse it; Set.of throws IllegalArgumentException on
	 * duplicate aliases and NullPointerException on a null one.
	 */
	static Domain domain(String name, String... aliases) {
		Domain d = new Domain();
		d.setName(name);
		d.setLabel("Label " + name);
		d.setDescription("description of " + name);
		d.setAliases(Set.of(aliases));
		return d;
	}

	/**
	 * Keeps the order returned by find, so callers can assert ordering.
	 */
	private static List<Integer> ids(List<Domain> domains) {
		return domains.stream().map(Domain::getId).collect(Collectors.toList());
	}
}
