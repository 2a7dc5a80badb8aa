/*
 * Seeds a backend with one user, one group and one mailshare directory entry, plus one
 * mailbox-availability reply. It then runs a single DirectoryClient session through find, filtered
 * find, availability checks and delete, with every call reusing the login token.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.directory.DirectoryEntry;
import net.ixralia.core.api.directory.DirectoryEntryType;
import net.ixralia.core.api.directory.DirectoryQuery;
import net.ixralia.core.client.directory.DirectoryClient;
import net.ixralia.core.client.locators.DirectoryLocator;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Directory, through a DirectoryClient from DirectoryLocator.
 */
public class DirectoryJobTest {

	/**
	 * The entry attributes here are what the getters read back, so changing an id, type or login
	 * changes the expected values below.
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><directory>"
			+ "<entry id=\"11\" idType=\"1\" type=\"USER\" login=\"ada\" displayName=\"Ada Lovelace\" email=\"ada@example.test\">"
			+ "<d id=\"7\" name=\"example.test\" global=\"false\"/></entry>"
			+ "<entry id=\"12\" idType=\"2\" type=\"GROUP\" login=\"staff\" displayName=\"Staff\" email=\"staff@example.test\"/>"
			+ "<entry id=\"13\" idType=\"3\" type=\"MAILSHARE\" login=\"sales\" displayName=\"Sales\" email=\"sales@example.test\"/>"
			+ "<availability verb=\"mailboxAvailaible\" email=\"nobody@example.test\"><value>true</value></availability>"
			+ "</directory></store>");

	@Test
	public void directory() throws Exception {
		DirectoryClient client = DirectoryLocator.locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");

		// An empty query returns all three entries; the keys are sorted before comparing because
		// map order is unspecified.
		Map<String, DirectoryEntry> found = byLogin(client.find(token, new DirectoryQuery()));
		assertEquals(List.of("ada", "sales", "staff"), found.keySet().stream().sorted().collect(Collectors.toList()));
		DirectoryEntry ada = found.get("ada");
		assertEquals(DirectoryEntryType.USER, ada.getType());
		// The entry's id attribute (11) comes back as the entity id, and its idType (1) comes back
		// as getId.
		assertEquals(11, ada.getEntityId().intValue());
		assertEquals(1, ada.getId().intValue());
		assertEquals("example.test", ada.getDomain().getName());
		assertEquals(DirectoryEntryType.MAILSHARE, found.get("sales").getType());
		DirectoryQuery groups = new DirectoryQuery();
		// Clearing the set first leaves GROUP as the only type, so only the group entry matches.
		groups.getTypes().clear();
		groups.addType(DirectoryEntryType.GROUP);
		assertEquals(Set.of("staff"), byLogin(client.find(token, groups)).keySet());
		DirectoryQuery byName = new DirectoryQuery();
		// The match is on the display name "Sales", while the result is keyed by login.
		byName.setName("Sales");
		assertEquals(Set.of("sales"), byLogin(client.find(token, byName)).keySet());

		// An address already held by an entry reports false; the address seeded with a true reply
		// reports true.
		assertFalse(client.isMailboxAvailable(token, "ada@example.test"));
		assertTrue(client.isMailboxAvailable(token, "nobody@example.test"));

		// Deleting two entries leaves the group, and its address still counts as taken.
		client.delete(token, List.of(ada, found.get("sales")));
		assertEquals(Set.of("staff"), byLogin(client.find(token, new DirectoryQuery())).keySet());
		assertFalse(client.isMailboxAvailable(token, "staff@example.test"));
	}

	/**
	 * Collectors.toMap throws IllegalStateException if two entries share a login, which fails the
	 * test.
	 */
	private static Map<String, DirectoryEntry> byLogin(List<DirectoryEntry> entries) {
		return entries.stream().collect(Collectors.toMap(DirectoryEntry::getLogin, Function.identity()));
	}
}
