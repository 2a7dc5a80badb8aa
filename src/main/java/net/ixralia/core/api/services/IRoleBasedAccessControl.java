/*
 * Declares role-based access queries and updates: the RPC names allowed to a user, the available
 * handlers, the roles of an entity, and the profile groups of a domain.
 */
package net.ixralia.core.api.services;

import java.util.List;
import java.util.Set;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.rbac.Role;

public interface IRoleBasedAccessControl {

	/**
	 * getAllowedRpcs and getAvailableHandlers declare only ServerFault, while setRoles, getRoles
	 * and getProfiles also declare AuthFault.
	 */
	public Set<String> getAllowedRpcs(AccessToken token, Integer userId)
			throws ServerFault;

	public Set<String> getAvailableHandlers(AccessToken token)
			throws ServerFault;

	/**
	 * Roles arrive as a Set, so a given Role appears at most once per call.
	 */
	public void setRoles(AccessToken token, Integer entityId, Set<Role> roles)
			throws AuthFault, ServerFault;

	public List<Role> getRoles(AccessToken token) throws AuthFault,
			ServerFault;

	public ResultList<Group> getProfiles(AccessToken token, Integer domainId)
			throws AuthFault, ServerFault;
}
