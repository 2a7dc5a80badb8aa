package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.directory.DEHelper;
import net.ixralia.core.api.directory.DirectoryEntry;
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
 * Job 3: groups and members, through a GroupClient from GroupLocator.
 */
public class GroupJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><group>"
			+ "<group id=\"900\" name=\"pioneers\" domainId=\"9\" mailRouting=\"INTERNAL\"><emails/>"
			+ "<user id=\"901\" login=\"ada\" mailRouting=\"NONE\"/><user id=\"902\" login=\"alan\" mailRouting=\"NONE\"/>"
			+ "<value>ext-pioneers</value></group>"
			+ "<group id=\"903\" name=\"founders\" domainId=\"9\" mailRouting=\"INTERNAL\"><emails/><value>ext-founders</value></group>"
			+ "<group id=\"904\" name=\"elsewhere\" domainId=\"10\" mailRouting=\"INTERNAL\"><emails/><value>ext-elsewhere</value></group>"
			+ "</group></store>");

	@Test
	public void groupsAndMembers() throws Exception {
		GroupClient client = new GroupLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		UserClient users = UserLocator.locate(backend.url());
		User hopper = users.create(token, user("hopper"));
		User liskov = users.create(token, user("liskov"));

		Group staff = client.create(token, group("staff"));
		Group devs = client.create(token, group("devs"));
		Group ops = client.create(token, group("ops"));
		assertTrue(staff.getId() > 0);
		assertNotEquals(staff.getId(), devs.getId());
		assertEquals("staff@example.test", staff.getDefaultEmail());
		assertEquals("staff", client.getGroupFromId(token, staff.getId()).getName());
		List<Integer> three = List.of(staff.getId(), devs.getId(), ops.getId());
		assertTrue(ids(client.find(token, new GroupQuery())).containsAll(three));
		assertTrue(ids(client.getGroups(token, new GroupQuery())).containsAll(three));

		staff.setDescription("everyone");
		assertEquals("everyone", client.update(token, staff).getDescription());
		assertEquals("everyone", client.getGroupFromId(token, staff.getId()).getDescription());

		client.addMember(token, staff, hopper);
		assertTrue(client.isMember(token, staff, hopper));
		assertFalse(client.isMember(token, staff, liskov));
		client.removeMember(token, staff, hopper);
		assertFalse(client.isMember(token, staff, hopper));
		client.addUsersMembers(token, staff, List.of(hopper, liskov));
		assertTrue(client.isMember(token, staff, hopper) && client.isMember(token, staff, liskov));
		client.removeUsersMembers(token, staff, List.of(hopper, liskov));
		assertFalse(client.isMember(token, staff, hopper) || client.isMember(token, staff, liskov));

		client.addMember(token, staff, devs);
		assertTrue(client.isMember(token, staff, devs));
		assertFalse(client.isMember(token, staff, ops));
		client.removeMember(token, staff, devs);
		assertFalse(client.isMember(token, staff, devs));
		client.addGroupsMembers(token, staff, List.of(devs, ops));
		assertTrue(client.isMember(token, staff, devs) && client.isMember(token, staff, ops));
		client.removeGroupsMembers(token, staff, List.of(devs, ops));
		assertFalse(client.isMember(token, staff, devs) || client.isMember(token, staff, ops));

		Group team = client.createWithMembers(token, group("team"), List.of(DEHelper.from(hopper), DEHelper.from(devs)));
		assertEquals("team", team.getName());
		GroupQuery ofTeam = new GroupQuery();
		ofTeam.setId(team.getId());
		assertEquals(Set.of("hopper", "devs"), logins(client.getMembers(token, ofTeam)));
		client.updateMembers(token, team, List.of(DEHelper.from(liskov), DEHelper.from(ops)),
				List.of(DEHelper.from(hopper), DEHelper.from(devs)));
		assertEquals(Set.of("liskov", "ops"), logins(client.getMembers(token, ofTeam)));
		client.removeMembers(token, team.getId());
		assertTrue(client.getMembers(token, ofTeam).isEmpty());

		GroupQuery ofPioneers = new GroupQuery();
		ofPioneers.setId(900);
		assertEquals(Set.of("ada", "alan"),
				client.getUsers(token, ofPioneers).stream().map(User::getLogin).collect(Collectors.toSet()));
		assertEquals(Set.of("ext-pioneers", "ext-founders"), client.getDomainGroupsExtId(token, 9));

		client.deleteGroup(token, ops.getId());
		Set<Integer> left = ids(client.find(token, new GroupQuery()));
		assertFalse(left.contains(ops.getId()));
		assertTrue(left.containsAll(List.of(staff.getId(), devs.getId())));
	}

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

	private static User user(String login) {
		User u = new User();
		u.setLogin(login);
		return u;
	}

	private static Set<Integer> ids(List<Group> groups) {
		return groups.stream().map(Group::getId).collect(Collectors.toSet());
	}

	private static Set<String> logins(List<DirectoryEntry> entries) {
		return entries.stream().map(DirectoryEntry::getLogin).collect(Collectors.toSet());
	}
}
