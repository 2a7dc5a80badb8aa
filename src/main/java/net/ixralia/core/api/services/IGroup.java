/*
 * Declares group administration: create, update, delete, lookup by id and query-based find, plus
 * membership management. Members are users, child groups or DirectoryEntry values. The
 * single-member overloads of addMember, removeMember and isMember pair with batch variants that
 * take lists, and updateMembers applies additions and removals in one call. Users, groups or all
 * entries are listed through a GroupQuery. Every method takes an AccessToken and may throw
 * AuthFault or ServerFault.
 */
package net.ixralia.core.api.services;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.directory.DirectoryEntry;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.group.GroupQuery;
import net.ixralia.core.api.user.User;

public interface IGroup {

	public Group create(AccessToken accessToken, Group group)
			throws AuthFault, ServerFault;

	public Group update(AccessToken accessToken, Group group)
			throws AuthFault, ServerFault;

	/**
	 * Deletion takes a boxed Integer id and returns a String, not the removed Group.
	 */
	public String deleteGroup(AccessToken accessToken, Integer groupId)
			throws AuthFault, ServerFault;

	public Group getGroupFromId(AccessToken accessToken, Integer id)
			throws AuthFault, ServerFault;

	public ResultList<Group> find(AccessToken accessToken, GroupQuery groupQuery)
			throws AuthFault, ServerFault;
	
	/**
	 * Create a new Shared Group with existing 
	 * users, Shared Groups or external contacts as members
	 * 
	 * @param accessToken
	 * @param group
	 * @param members
	 * @return A Group with id associated to created group
	 * @throws AuthFault
	 * @throws ServerFault
	 */
	public Group createWithMembers(AccessToken accessToken, Group group, Collection<DirectoryEntry> members) throws AuthFault,
			ServerFault;

	/**
	 * addMember, removeMember and isMember are overloaded on User and Group, so the static type of
	 * the third argument picks the variant.
	 */
	public void addMember(AccessToken accessToken, Group group, User user)
			throws AuthFault, ServerFault;
	
	public void addUsersMembers(AccessToken accessToken, Group group, List<User> users)
			throws AuthFault, ServerFault;
	
	/**
	 * In the Group overloads the third argument is added as a child member of the second.
	 */
	public void addMember(AccessToken accessToken, Group group, Group childGroup)	
			throws AuthFault, ServerFault;
	
	public void addGroupsMembers(AccessToken accessToken, Group group, List<Group> groups)
			throws AuthFault, ServerFault;
	
	public void removeMember(AccessToken accessToken, Group group, User user)
			throws AuthFault, ServerFault;
	
	public void removeUsersMembers(AccessToken accessToken, Group group, List<User> users)
			throws AuthFault, ServerFault;
	
	public void removeMember(AccessToken accessToken, Group group, Group childGroup)
			throws AuthFault, ServerFault;
	
	public void removeGroupsMembers(AccessToken accessToken, Group group, List<Group> groups)
			throws AuthFault, ServerFault;
	
	/**
	 * getUsers returns a paged ResultList, while getGroups returns a plain List.
	 */
	public ResultList<User> getUsers(AccessToken accessToken, GroupQuery groupQuery)
			throws AuthFault, ServerFault;	
	
	public List<Group> getGroups(AccessToken accessToken, GroupQuery groupQuery)
			throws AuthFault, ServerFault;	

	public boolean isMember(AccessToken accessToken, Group group, User user) 
 			throws AuthFault, ServerFault;
	
	public boolean isMember(AccessToken accessToken, Group group, Group childGroup)
			throws AuthFault, ServerFault;

	/**
	 * Returns every member kind as DirectoryEntry values in a ResultList, selected by a
	 * GroupQuery.
	 */
	public ResultList<DirectoryEntry> getMembers(AccessToken accessToken,
			GroupQuery groupQuery) throws AuthFault, ServerFault;

	/**
	 * Takes both the entries to add and the entries to remove in a single call.
	 */
	public void updateMembers(AccessToken accessToken, Group group,
			Collection<DirectoryEntry> toAdd, Collection<DirectoryEntry> toRemove) throws AuthFault,
			ServerFault;


	/**
	 * removeMembers identifies the group by int id, while the other membership methods take a
	 * Group.
	 */
	public void removeMembers(AccessToken accessToken, int groupId)
			throws AuthFault, ServerFault;
	
	/**
	 * Returns a Set of String values for the groups of the domain with the given int id; being a
	 * Set, it holds no duplicate strings.
	 */
	public Set<String> getDomainGroupsExtId(AccessToken accessToken, int domainId) throws AuthFault, ServerFault;
}
