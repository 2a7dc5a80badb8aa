/*
 * Checks the role-based access client against a seeded store: allowed RPC names per user id,
 * available handler names, profiles listed per domain, and roles saved with setRoles then read
 * back with getRoles. role builds a Role with a mutable RPC list. The second half relies on call
 * order: roles set for two different ids are merged in getRoles, and saving a role id again
 * replaces its RPC list instead of adding a second copy.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.rbac.Role;
import net.ixralia.core.client.locators.RBACLocator;
import net.ixralia.core.client.rbac.RoleBasedAccessControlClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Roles and profiles, through RoleBasedAccessControlClient.
 */
public class RbacJobTest {

	/**
	 * Users 501 and 502 have different allowed RPCs; groups 601 and 602 are in domain 3 and group
	 * 603 is in domain 4, which is what getProfiles filters on.
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><rbac>"
			+ "<rpcs verb=\"getAllowedRpcs\" userId=\"501\"><value>user.find</value><value>group.find</value></rpcs>"
			+ "<rpcs verb=\"getAllowedRpcs\" userId=\"502\"><value>user.find</value></rpcs>"
			+ "<handlers verb=\"getAvailableHandlers\"><value>IUser</value><value>IGroup</value></handlers>"
			+ "<role id=\"11\" name=\"helpdesk\"><rpcs><rpc value=\"user.find\"/></rpcs></role>"
			+ "<role id=\"12\" name=\"domain-admin\"><rpcs><rpc value=\"domain.update\"/></rpcs></role>"
			+ "<group id=\"601\" domainId=\"3\" name=\"admins\" archive=\"0\" nbUsers=\"2\" mailRouting=\"INTERNAL\" hidden=\"false\"><emails/></group>"
			+ "<group id=\"602\" domainId=\"3\" name=\"users\" archive=\"0\" nbUsers=\"9\" mailRouting=\"INTERNAL\" hidden=\"false\"><emails/></group>"
			+ "<group id=\"603\" domainId=\"4\" name=\"admins\" archive=\"0\" nbUsers=\"1\" mailRouting=\"INTERNAL\" hidden=\"false\"><emails/></group>"
			+ "</rbac></store>");

	@Test
	public void rolesProfilesRpcsAndHandlers() throws Exception {
		RoleBasedAccessControlClient client = RBACLocator.locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");

		// Set equality, so the order of the values in the store does not matter.
		assertEquals(Set.of("user.find", "group.find"), client.getAllowedRpcs(token, 501));
		assertEquals(Set.of("user.find"), client.getAllowedRpcs(token, 502));
		assertEquals(Set.of("IUser", "IGroup"), client.getAvailableHandlers(token));

		ResultList<Group> profiles = client.getProfiles(token, 3);
		// Profiles for domain 3 are checked by position, so they must come back in store order,
		// 601 then 602.
		assertEquals(List.of(601, 602), Arrays.asList(profiles.get(0).getId(), profiles.get(1).getId()));
		assertEquals("users", profiles.get(1).getName());
		assertEquals(3, profiles.get(1).getDomain().getId());
		assertEquals(List.of(603), client.getProfiles(token, 4).stream().map(Group::getId).collect(Collectors.toList()));

		Role helpdesk = role(11, "helpdesk", "user.find");
		// The same helpdesk role is given to both 31 and 32.
		client.setRoles(token, 31, Set.of(helpdesk));
		// The LinkedHashSet puts domain-admin before helpdesk, yet getRoles below lists 11 before
		// 12, so the returned order is not the order of this set.
		client.setRoles(token, 32, new LinkedHashSet<>(List.of(role(12, "domain-admin", "domain.update"), helpdesk)));
		List<Role> back = client.getRoles(token);
		// helpdesk appears only once, although it was set for both 31 and 32.
		assertEquals(List.of(11, 12), back.stream().map(Role::getId).collect(Collectors.toList()));
		assertEquals("helpdesk", back.get(0).getName());
		assertEquals(List.of("domain.update"), back.get(1).getRpcs());

		client.setRoles(token, 31, Set.of(role(13, "auditor", "user.find")));
		// Saving role 13 again with an added RPC updates it, and getRoles then lists 13 once with
		// both RPCs.
		client.setRoles(token, 31, Set.of(role(13, "auditor", "user.find", "group.find")));
		back = client.getRoles(token);
		// 11 is still listed after 31's roles no longer include it, while 32 still holds it.
		assertEquals(List.of(11, 12, 13), back.stream().map(Role::getId).collect(Collectors.toList()));
		assertEquals(List.of("user.find", "group.find"), back.get(2).getRpcs());
	}

	private static Role role(int id, String name, String... rpcs) {
		Role r = new Role();
		r.setId(id);
		r.setName(name);
		// The varargs array is copied into an ArrayList, so the list can be changed and is
		// separate from the array.
		r.setRpcs(new ArrayList<>(Arrays.asList(rpcs)));
		return r;
	}
}
