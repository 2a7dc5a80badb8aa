/*
 * Exercises the mail identity client against one backend per class: it signs in once, creates two
 * identities, checks what find and getUsableIdentities return, renames one, then replaces identity
 * sets with setIdentities. The helper identity builds unsaved Identity values. The describe and
 * emails helpers reduce returned lists to strings, so a whole list, order included, is compared
 * with one assertEquals. Every call reuses the token from the single login, and later assertions
 * rely on the state left by earlier calls.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.mailidentity.Identity;
import net.ixralia.core.api.mailidentity.IdentityQuery;
import net.ixralia.core.api.mailidentity.SignatureFormat;
import net.ixralia.core.client.locators.IdentityLocator;
import net.ixralia.core.client.mailidentity.IdentityClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Mail identities, through an IdentityClient from its locator.
 */
public class IdentityJobTest {

	/**
	 * The ClassRule starts one backend for the whole class, so identities created early in the
	 * method are still there for the later checks.
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void createFindUpdateAndSetIdentities() throws Exception {
		IdentityClient client = new IdentityLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		Identity alice = client.createIdentity(token, identity("alice@example.test", "Alice", SignatureFormat.PLAIN, "-- Alice"));
		// Only alice exists at this point, so find with an empty query must return exactly one
		// entry, formatted as the id, a space and "Alice".
		assertEquals(Arrays.asList(alice.getId() + " Alice"), describe(client.find(token, new IdentityQuery())));
		assertEquals(Arrays.asList("alice@example.test"), emails(client.getUsableIdentities(token)));
		Identity bob = client.createIdentity(token, identity("bob@example.test", "Bob", SignatureFormat.HTML, "<b>Bob</b>"));
		assertTrue(alice.getId() > 0);
		assertNotEquals(alice.getId(), bob.getId());
		assertEquals("alice@example.test", alice.getEmail());
		assertEquals("-- Alice", alice.getSignature());
		assertEquals(SignatureFormat.HTML, bob.getFormat());
		assertEquals("<b>Bob</b>", bob.getSignature());

		alice.setDisplayname("Alice Smith");
		client.updateIdentity(token, alice);
		// The rename replaces alice's stored display name rather than adding an entry, and the
		// expected list puts alice before bob, in creation order.
		assertEquals(Arrays.asList(alice.getId() + " Alice Smith", bob.getId() + " Bob"),
				describe(client.find(token, new IdentityQuery())));

		// setIdentities takes a kind string and a number; the two numbers 700 and 701 hold
		// separate sets.
		client.setIdentities(token, Arrays.asList(identity("carol@example.test", "Carol", SignatureFormat.PLAIN, "C"),
				identity("dave@example.test", "Dave", SignatureFormat.PLAIN, "D")), "user", 700);
		client.setIdentities(token, Arrays.asList(identity("erin@example.test", "Erin", SignatureFormat.PLAIN, "E"),
				identity("frank@example.test", "Frank", SignatureFormat.PLAIN, "F")), "user", 701);
		assertEquals(Arrays.asList("carol@example.test", "dave@example.test"), emails(client.getIdentities(token, "user", 700)));
		// A second call for 700 with one identity replaces the set: it shrinks from two entries to
		// one, and the 701 set is unchanged.
		client.setIdentities(token, Arrays.asList(identity("carol@example.test", "Carol C.", SignatureFormat.PLAIN, "C")),
				"user", 700);
		assertEquals(Arrays.asList("Carol C."), client.getIdentities(token, "user", 700).stream()
				.map(Identity::getDisplayname).collect(Collectors.toList()));
		assertEquals(Arrays.asList("erin@example.test", "frank@example.test"), emails(client.getIdentities(token, "user", 701)));
		// containsAll only requires alice and bob to stay usable after the setIdentities calls,
		// without fixing what else the list holds.
		assertTrue(emails(client.getUsableIdentities(token)).containsAll(Arrays.asList("alice@example.test", "bob@example.test")));
	}

	private static Identity identity(String email, String displayname, SignatureFormat format, String signature) {
		Identity i = new Identity();
		i.setEmail(email);
		i.setDisplayname(displayname);
		// The name is the display name lower-cased, so "Carol C." gives "carol c.".
		i.setName(displayname.toLowerCase());
		i.setFormat(format);
		i.setSignature(signature);
		return i;
	}

	private static List<String> describe(List<Identity> identities) {
		return identities.stream().map(i -> i.getId() + " " + i.getDisplayname()).collect(Collectors.toList());
	}

	private static List<String> emails(List<Identity> identities) {
		return identities.stream().map(Identity::getEmail).collect(Collectors.toList());
	}
}
