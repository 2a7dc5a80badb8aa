/*
 * Creates users and groups, then exercises each membership call of GroupClient: single and bulk
 * add and remove of users and groups, createWithMembers, updateMembers, removeMembers and
 * deleteGroup. A UserClient on the same backend shares the login token to create users and to read
 * seeded user 901. Membership is checked three ways: isMember, getUsers returning User objects,
 * and getMembers returning directory entries read by login.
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
import net.ixralia.core.api.directory.DEHelper;
import net.ixralia.core.api.directory.DirectoryEntry;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.group.GroupQuery;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.user.User;
import net.ixralia.core.client.group.GroupClient;
import net.ixralia.core.client.locators.GroupLocator;
import net.ixralia.core.client.locators.UserLocator;
import net.ixralia.core.client.user.UserClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Groups and members, through a GroupClient from GroupLocator.
 */
public class GroupJobTest {

	/**
	 * Seeded user 901 has a directory entry, so it can be added as a member; the extId replies are
	 * keyed by domainId, two for 9 and one for 10.
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store>"
			+ "<user><user id=\"901\" login=\"ada\" archive=\"false\" mailRouting=\"NONE\"/></user>"
			+ "<directory><entry id=\"951\" idType=\"901\" type=\"USER\" login=\"ada\"/></directory><group>"
			+ "<extId verb=\"getDomainGroupsExtId\" domainId=\"9\"><value>ext-pioneers</value></extId>"
			+ "<extId verb=\"getDomainGroupsExtId\" domainId=\"9\"><value>ext-founders</value></extId>"
			+ "<extId verb=\"getDomainGroupsExtId\" domainId=\"10\"><value>ext-elsewhere</value></extId>"
			+ "</group></store>");

	@Test
	public void groupsAndMembers() throws Exception {
		GroupClient client = new GroupLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		// The token obtained from the group client is accepted by this client too.
		UserClient users = UserLocator.locate(backend.url());
		User hopper = users.create(token, user("hopper"));
		User liskov = users.create(token, user("liskov"));

		Group staff = client.create(token, group("staff"));
		Group devs = client.create(token, group("devs"));
		Group ops = client.create(token, group("ops"));
		assertTrue(staff.getId() > 0);
		assertNotEquals(staff.getId(), devs.getId());
		// The default address comes from group(), which marks its only email as the default.
		assertEquals("staff@example.test", staff.getDefaultEmail());
		assertEquals("staff", client.getGroupFromId(token, staff.getId()).getName());
		Set<Integer> three = Set.of(staff.getId(), devs.getId(), ops.getId());
		assertEquals(three, ids(client.find(token, new GroupQuery())));
		// find and getGroups must return the same ids for the same query.
		assertEquals(three, ids(client.getGroups(token, new GroupQuery())));
		GroupQuery byName = new GroupQuery();
		byName.setName("devs");
		assertEquals(Set.of(devs.getId()), ids(client.find(token, byName)));
		assertEquals(Set.of(devs.getId()), ids(client.getGroups(token, byName)));

		staff.setDescription("everyone");
		assertEquals("everyone", client.update(token, staff).getDescription());
		assertEquals("everyone", client.getGroupFromId(token, staff.getId()).getDescription());

		// Users are added one at a time here; the bulk variants follow on another group.
		client.addMember(token, staff, hopper);
		client.addMember(token, staff, liskov);
		assertTrue(client.isMember(token, staff, hopper) && client.isMember(token, staff, liskov));
		assertEquals(Set.of("hopper", "liskov"), logins(client.getUsers(token, of(staff))));
		client.removeMember(token, staff, hopper);
		assertFalse(client.isMember(token, staff, hopper));
		assertEquals(Set.of("liskov"), logins(client.getUsers(token, of(staff))));
		client.addUsersMembers(token, devs, List.of(hopper, liskov));
		assertEquals(Set.of("hopper", "liskov"), logins(client.getUsers(token, of(devs))));
		client.removeUsersMembers(token, devs, List.of(hopper));
		assertFalse(client.isMember(token, devs, hopper));
		assertTrue(client.isMember(token, devs, liskov));

		// A group can itself be a member; ops is checked to show that membership does not extend
		// to other groups.
		client.addMember(token, staff, devs);
		assertTrue(client.isMember(token, staff, devs));
		assertFalse(client.isMember(token, staff, ops));
		client.removeMember(token, staff, devs);
		assertFalse(client.isMember(token, staff, devs));
		// Adding two groups and then removing one leaves ops plus the user added earlier.
		client.addGroupsMembers(token, staff, List.of(devs, ops));
		assertTrue(client.isMember(token, staff, devs) && client.isMember(token, staff, ops));
		client.removeGroupsMembers(token, staff, List.of(devs));
		assertFalse(client.isMember(token, staff, devs));
		assertTrue(client.isMember(token, staff, ops) && client.isMember(token, staff, liskov));

		// DEHelper.from turns a user and a group into directory entries; getMembers then reports
		// each by login, the group under its name.
		Group team = client.createWithMembers(token, group("team"), List.of(DEHelper.from(hopper), DEHelper.from(devs)));
		assertEquals("team", team.getName());
		assertTrue(client.isMember(token, team, hopper));
		assertEquals(Set.of("hopper", "devs"), entries(client.getMembers(token, of(team))));
		client.addMember(token, team, liskov);
		// The first list is added and the second removed, so ops replaces devs; the user added
		// through addMember shows in getUsers but not among the getMembers entries.
		client.updateMembers(token, team, List.of(DEHelper.from(ops)), List.of(DEHelper.from(devs)));
		assertEquals(Set.of("hopper", "ops"), entries(client.getMembers(token, of(team))));
		assertEquals(Set.of("hopper", "liskov"), logins(client.getUsers(token, of(team))));
		// An empty add list with one removal leaves ops as the only member entry.
		client.updateMembers(token, team, List.of(), List.of(DEHelper.from(hopper)));
		assertEquals(Set.of("ops"), entries(client.getMembers(token, of(team))));
		User ada = users.getUserFromId(token, 901);
		// The seeded user joins and is listed under its directory-entry login.
		client.addMember(token, team, ada);
		assertEquals(Set.of("ops", "ada"), entries(client.getMembers(token, of(team))));
		// removeMembers empties the group without deleting it, as the later lookup by id shows.
		client.removeMembers(token, team.getId());
		assertTrue(client.getMembers(token, of(team)).isEmpty());
		assertFalse(client.isMember(token, team, liskov));
		assertEquals("team", client.getGroupFromId(token, team.getId()).getName());
		// Only the two values for domain 9 come back and the one for domain 10 is left out; the
		// Set ignores order.
		assertEquals(Set.of("ext-pioneers", "ext-founders"), client.getDomainGroupsExtId(token, 9));

		client.deleteGroup(token, ops.getId());
		Set<Integer> left = ids(client.find(token, new GroupQuery()));
		assertFalse(left.contains(ops.getId()));
		// A deleted group can no longer be read by id, so getGroupFromId throws ServerFault.
		assertThrows(ServerFault.class, () -> client.getGroupFromId(token, ops.getId()));
		assertTrue(left.containsAll(List.of(staff.getId(), devs.getId())));
	}

	/**
	 * Puts the group in domain 7 with one "work" email, made from the name plus the test domain
	 * and marked as default.
	 */
	private static Group group(String name) {
		Group g = new Group();
		g.setName(name);
		Domain d = new Domain();
		d.setId(7);
		d.setName("example.test");
		g.setDomain(d);
		Email email = new Email(name + "@example.test");
		email.setDefault(true);
		g.addEmail("work", email);
		return g;
	}

	/**
	 * Only the login is set; the id comes from UserClient.create.
	 */
	private static User user(String login) {
		User u = new User();
		u.setLogin(login);
		return u;
	}

	private static Set<Integer> ids(List<Group> groups) {
		return groups.stream().map(Group::getId).collect(Collectors.toSet());
	}

	/**
	 * Builds a query that selects one group by id, used for the member and user listings.
	 */
	private static GroupQuery of(Group g) {
		GroupQuery q = new GroupQuery();
		q.setId(g.getId());
		return q;
	}

	private static Set<String> logins(List<User> users) {
		return users.stream().map(User::getLogin).collect(Collectors.toSet());
	}

	/**
	 * Maps directory entries to logins, so a group member shows under its group name.
	 */
	private static Set<String> entries(List<DirectoryEntry> entries) {
		return entries.stream().map(DirectoryEntry::getLogin).collect(Collectors.toSet());
	}
}
