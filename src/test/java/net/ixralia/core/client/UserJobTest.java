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
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.user.MailRouting;
import net.ixralia.core.api.user.User;
import net.ixralia.core.api.user.UserQuery;
import net.ixralia.core.client.locators.UserLocator;
import net.ixralia.core.client.user.UserClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Job 2: user accounts, through a UserClient from UserLocator.
 */
public class UserJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><user>"
			+ "<user id=\"100\" login=\"ada\" userLogin=\"ada\" domainId=\"7\" mailRouting=\"NONE\">"
			+ "<group id=\"101\" name=\"staff\" mailRouting=\"INTERNAL\"><emails/></group>"
			+ "<group id=\"102\" name=\"admins\" mailRouting=\"INTERNAL\"><emails/></group>"
			+ "<value>ext-ada</value></user>"
			+ "<user id=\"103\" login=\"alan\" userLogin=\"alan\" domainId=\"7\" mailRouting=\"NONE\"><value>ext-alan</value></user>"
			+ "<user id=\"104\" login=\"edsger\" userLogin=\"edsger\" domainId=\"8\" mailRouting=\"NONE\"><value>ext-edsger</value></user>"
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
		assertEquals("mx1", hopper.getMailServer().getName());
		assertNull(liskov.getMailServer());
		assertEquals("hopper", client.getUserFromId(token, hopper.getId()).getLogin());

		List<Integer> both = List.of(hopper.getId(), liskov.getId());
		assertTrue(ids(client.find(token, new UserQuery())).containsAll(both));
		UserQuery patterns = new UserQuery();
		patterns.addPattern("hop");
		patterns.addPattern("lis");
		assertTrue(ids(client.findFromPatterns(token, patterns)).containsAll(both));

		hopper.setLastname("Murray Hopper");
		assertEquals("Murray Hopper", client.update(token, hopper).getLastname());
		assertEquals("Murray Hopper", client.getUserFromId(token, hopper.getId()).getLastname());
		liskov.setFirstname("Barbara Jane");
		assertEquals("Barbara Jane", client.updateMyself(token, liskov).getFirstname());

		assertEquals(Set.of("staff", "admins"), names(client.getGroups(token, 100)));
		assertEquals(Set.of("staff", "admins"), names(client.getMyGroups(token, 100)));
		assertEquals(Set.of("staff", "admins"), names(client.getAllMyGroups(token, 100)));
		assertEquals(Set.of("ext-ada", "ext-alan"), client.getDomainUsersExtId(token, 7));
		assertEquals("ext-alan", client.getUserExtIdFromLogin(token, "alan", 7));

		assertEquals("n3w-pass", client.changePassword(token, hopper.getId(), "old-pass", "n3w-pass"));
		assertEquals("n3w-pass", client.getEncryptPassword(token, hopper.getId()));

		assertEquals("liskov", client.deleteUser(token, liskov.getId()).getLogin());
		Set<Integer> left = ids(client.find(token, new UserQuery()));
		assertTrue(left.contains(hopper.getId()));
		assertFalse(left.contains(liskov.getId()));

		assertEquals("my-n3w-pass", client.changeMyPassword(token, PASSWORD, "my-n3w-pass"));
	}

	@Test
	public void getUserFromIdGivesNullForAnErrorReply() throws Exception {
		UserClient client = UserLocator.locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		client.logout(token);
		assertNull(client.getUserFromId(token, 100));
	}

	private static User user(String login, String first, String last, MailRouting routing) {
		User u = new User();
		u.setLogin(login);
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

	private static Set<Integer> ids(List<User> users) {
		return users.stream().map(User::getId).collect(Collectors.toSet());
	}

	private static Set<String> names(List<Group> groups) {
		return groups.stream().map(Group::getName).collect(Collectors.toSet());
	}
}
