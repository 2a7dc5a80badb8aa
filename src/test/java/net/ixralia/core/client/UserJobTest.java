/*
 * Exercises user accounts against a backend seeded with two users and external-id entries. It
 * covers create, fetch by id, find by login, domain and patterns, update, group membership,
 * external ids, password changes and delete. Users built by the user helper all sit in domain 7,
 * so a domain-7 query returns them plus the seeded user with id 100. Groups are created and joined
 * through a GroupClient on the same backend and token, and the group lookups on the user client
 * must see those memberships.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.user.MailRouting;
import net.ixralia.core.api.user.User;
import net.ixralia.core.api.user.UserQuery;
import net.ixralia.core.client.group.GroupClient;
import net.ixralia.core.client.locators.GroupLocator;
import net.ixralia.core.client.locators.UserLocator;
import net.ixralia.core.client.user.UserClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * User accounts, through a UserClient from UserLocator.
 */
public class UserJobTest {

	/**
	 * The seeded users sit in domains 7 and 8. The extId entries list both external-id verbs. The
	 * changeMyPassword entry supplies the value that the last assertion expects.
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><user>"
			+ "<user id=\"100\" login=\"ada\" archive=\"false\" mailRouting=\"NONE\"><d id=\"7\" name=\"example.test\"/></user>"
			+ "<user id=\"101\" login=\"edsger\" archive=\"false\" mailRouting=\"NONE\"><d id=\"8\" name=\"other.test\"/></user>"
			+ "<extId verb=\"getDomainUsersExtId getUserExtIdFromLogin\" userLogin=\"ada\" domainId=\"7\"><value>ext-ada</value></extId>"
			+ "<extId verb=\"getDomainUsersExtId getUserExtIdFromLogin\" userLogin=\"hopper\" domainId=\"7\"><value>ext-hopper</value></extId>"
			+ "<extId verb=\"getDomainUsersExtId getUserExtIdFromLogin\" userLogin=\"edsger\" domainId=\"8\"><value>ext-edsger</value></extId>"
			+ "<password verb=\"changeMyPassword\"><value>changed</value></password>"
			+ "</user></store>");

	@Test
	public void userAccounts() throws Exception {
		UserClient client = UserLocator.locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");

		User hopper = client.create(token, user("hopper", "Grace", "Hopper", MailRouting.INTERNAL));
		User liskov = client.create(token, user("liskov", "Barbara", "Liskov", MailRouting.NONE));
		assertTrue(hopper.getId() > 0);
		assertNotEquals(hopper.getId(), liskov.getId());
		assertEquals("Hopper", hopper.getLastname());
		// The mail server is kept for the user with INTERNAL routing and comes back null for NONE,
		// even though the helper sets one on both.
		assertEquals("mx1", hopper.getMailServer().getName());
		assertNull(liskov.getMailServer());
		assertEquals("hopper", client.getUserFromId(token, hopper.getId()).getLogin());

		UserQuery byLogin = new UserQuery();
		byLogin.setLogin("hopper");
		// ids yields a set, and List.copyOf turns it into a list so that it can equal a
		// one-element list.
		assertEquals(List.of(hopper.getId()), List.copyOf(ids(client.find(token, byLogin))));
		UserQuery byDomain = new UserQuery();
		byDomain.setDomainId(7);
		// Id 100 comes from the seeded store. The seeded user in domain 8 must not appear in this
		// result.
		assertEquals(Set.of(100, hopper.getId(), liskov.getId()), ids(client.find(token, byDomain)));
		UserQuery patterns = new UserQuery();
		patterns.addPattern("hop");
		patterns.addPattern("lis");
		// With several patterns, a user matching any one of them is returned. A single pattern
		// narrows the result to the one matching user.
		assertEquals(Set.of(hopper.getId(), liskov.getId()), ids(client.findFromPatterns(token, patterns)));
		UserQuery hop = new UserQuery();
		hop.addPattern("hop");
		assertEquals(Set.of(hopper.getId()), ids(client.findFromPatterns(token, hop)));

		hopper.setLastname("Murray Hopper");
		assertEquals("Murray Hopper", client.update(token, hopper).getLastname());
		assertEquals("Murray Hopper", client.getUserFromId(token, hopper.getId()).getLastname());
		liskov.setFirstname("Barbara Jane");
		// updateMyself returns the user with the changed first name.
		assertEquals("Barbara Jane", client.updateMyself(token, liskov).getFirstname());

		GroupClient groups = new GroupLocator().locate(backend.url());
		Group staff = groups.create(token, group("staff"));
		Group admins = groups.create(token, group("admins"));
		groups.addMember(token, staff, hopper);
		groups.addMember(token, admins, hopper);
		groups.addMember(token, staff, liskov);
		// The first user joined both groups and the second joined only staff. getGroups,
		// getMyGroups and getAllMyGroups must each report exactly those group names for the given
		// id.
		assertEquals(Set.of("staff", "admins"), names(client.getGroups(token, hopper.getId())));
		assertEquals(Set.of("staff", "admins"), names(client.getMyGroups(token, hopper.getId())));
		assertEquals(Set.of("staff"), names(client.getAllMyGroups(token, liskov.getId())));
		// Only entries with domainId 7 count, so the domain-8 external id is left out. The login
		// lookup returns the entry for that login in that domain.
		assertEquals(Set.of("ext-ada", "ext-hopper"), client.getDomainUsersExtId(token, 7));
		assertEquals("ext-hopper", client.getUserExtIdFromLogin(token, "hopper", 7));

		// changePassword returns the new password, and getEncryptPassword returns that same string
		// afterwards. The old password has to match the one the user helper set.
		assertEquals("n3w-pass", client.changePassword(token, hopper.getId(), "old-pass", "n3w-pass"));
		assertEquals("n3w-pass", client.getEncryptPassword(token, hopper.getId()));

		assertEquals("liskov", client.deleteUser(token, liskov.getId()).getLogin());
		Set<Integer> left = ids(client.find(token, new UserQuery()));
		assertTrue(left.contains(hopper.getId()));
		assertFalse(left.contains(liskov.getId()));
		// After deletion, the user is missing from an unfiltered find, and getUserFromId returns
		// null instead of throwing.
		assertNull(client.getUserFromId(token, liskov.getId()));

		// The expected value comes from the seeded password entry, not from the new password
		// passed here.
		assertEquals("changed", client.changeMyPassword(token, PASSWORD, "my-n3w-pass"));
	}

	/**
	 * Every user built here gets domain 7, password old-pass and mail server mx1 with id 50; the
	 * domain query and changePassword above depend on these values.
	 */
	private static User user(String login, String first, String last, MailRouting routing) {
		User u = new User();
		u.setLogin(login);
		Domain d = new Domain();
		d.setId(7);
		d.setName("example.test");
		u.setDomain(d);
		u.setFirstname(first);
		u.setLastname(last);
		u.setPassword("old-pass");
		u.setMailRouting(routing);
		Host mx = new Host();
		mx.setId(50);
		mx.setName("mx1");
		u.setMailServer(mx);
		return u;
	}

	private static Group group(String name) {
		Group g = new Group();
		g.setName(name);
		return g;
	}

	/**
	 * Collects into a set, so the order and duplicates of find results do not affect comparisons.
	 */
	private static Set<Integer> ids(List<User> users) {
		return users.stream().map(User::getId).collect(Collectors.toSet());
	}

	private static Set<String> names(List<Group> groups) {
		return groups.stream().map(Group::getName).collect(Collectors.toSet());
	}
}
