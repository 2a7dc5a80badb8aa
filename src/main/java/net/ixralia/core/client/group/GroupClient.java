/*
 * Maps group management operations onto a /group web service. Every method follows the same path:
 * initParams(token) starts the request map, and the arguments are added either as plain ids or as
 * strings built by the group and directory writers. execute or executeVoid then posts them to one
 * path, and checkServerError inspects the reply. One of the parsers turns the root element or the
 * whole document into groups, users, directory entries, a boolean or strings.
 */
package net.ixralia.core.client.group;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.directory.DirectoryEntry;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.group.GroupQuery;
import net.ixralia.core.api.services.IGroup;
import net.ixralia.core.api.user.User;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.directory.DirectoryItemsParser;
import net.ixralia.core.common.directory.DirectoryItemsWriter;
import net.ixralia.core.common.group.GroupItemsParser;
import net.ixralia.core.common.group.GroupItemsWriter;
import net.ixralia.core.common.user.UserItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;

public class GroupClient extends AbstractClientImpl implements IGroup {

	/**
	 * Parses group replies: single groups, group lists, membership booleans and string arrays.
	 */
	private GroupItemsParser gip;
	/**
	 * Serializes groups, group queries and user or group member lists into request parameter
	 * strings.
	 */
	private GroupItemsWriter giw;
	/**
	 * Parses the user list returned by getUsers.
	 */
	private UserItemsParser uip;
	/**
	 * Serializes directory entry collections for createWithMembers and updateMembers.
	 */
	private DirectoryItemsWriter diw;
	/**
	 * Parses the directory entry list returned by getMembers.
	 */
	private DirectoryItemsParser dip;

	/**
	 * The URL goes to the superclass; all five converters are built here once and shared by every
	 * request of this client.
	 */
	public GroupClient(String syncServicesUrl) {
		super(syncServicesUrl);
		gip = new GroupItemsParser();
		giw = new GroupItemsWriter();
		uip = new UserItemsParser();
		diw = new DirectoryItemsWriter();
		dip = new DirectoryItemsParser();
	}

	@Override
	public Group create(AccessToken token, Group group) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("group", giw.getGroupAsString(group));
		Document doc = execute("/group/create", params);
		checkServerError(doc);
		return gip.parseGroup(doc.getDocumentElement());
	}

	@Override
	public Group update(AccessToken token, Group group) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("group", giw.getGroupAsString(group));
		Document doc = execute("/group/update", params);
		checkServerError(doc);
		return gip.parseGroup(doc.getDocumentElement());
	}

	@Override
	public String deleteGroup(AccessToken token, Integer id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("id", id + "");
		Document doc = execute("/group/delete", params);
		checkServerError(doc);
		// The reply is not parsed into an object; the text of the root's value element is returned
		// as is.
		return DOMUtils.getElementText(doc.getDocumentElement(), "value");
	}

	@Override
	public AccessToken login(String login, String password, String origin) {
		return super.login(login, password, origin);
	}

	@Override
	public void logout(AccessToken at) {
		super.logout(at);
	}

	@Override
	public Group getGroupFromId(AccessToken token, Integer id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("id", id + "");
		Document doc = execute("/group/getFromId", params);
		checkServerError(doc);
		// Looks up by numeric id only; the reply is parsed the same way as in create and update.
		return gip.parseGroup(doc.getDocumentElement());
	}

	@Override
	public ResultList<Group> find(AccessToken token, GroupQuery gq) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupQuery", giw.getGroupQueryAsString(gq));
		Document doc = execute("/group/find", params);
		checkServerError(doc);
		return gip.parseListGroup(doc.getDocumentElement());
	}

	@Override
	public ResultList<User> getUsers(AccessToken token, GroupQuery groupQuery) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupQuery", giw.getGroupQueryAsString(groupQuery));
		Document doc = execute("/group/getUsers", params);
		checkServerError(doc);
		// Uses the same query serialization as find, but the reply is read as a user list by uip.
		return uip.parseListUser(doc.getDocumentElement());
	}

	@Override
	public List<Group> getGroups(AccessToken token, GroupQuery groupQuery) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupQuery", giw.getGroupQueryAsString(groupQuery));
		Document doc = execute("/group/getGroups", params);
		checkServerError(doc);
		// Sends the same request shape as find, only to /group/getGroups.
		return gip.parseListGroup(doc.getDocumentElement());
	}

	@Override
	public ResultList<DirectoryEntry> getMembers(AccessToken token, GroupQuery groupQuery) throws AuthFault,
			ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupQuery", giw.getGroupQueryAsString(groupQuery));
		Document doc = execute("/group/getMembers", params);
		checkServerError(doc);
		// Members can be users or groups, so the reply is read as generic directory entries.
		return dip.parseListDirectoryEntry(doc.getDocumentElement());
	}

	@Override
	public void addMember(AccessToken token, Group group, User user) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		// Only the ids of the group and user are sent, so both objects need their ids set; their
		// other fields are ignored.
		params.put("groupId", group.getId() + "");
		params.put("userId", user.getId() + "");
		Document doc = execute("/group/addUser", params);
		checkServerError(doc);
	}

	@Override
	public void addUsersMembers(AccessToken token, Group group, List<User> users) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupId", group.getId() + "");
		// The user list is serialized whole under addMembers; addGroupsMembers uses the same key
		// with the group serializer and a different path.
		params.put("addMembers", giw.getUsersMembersAsString(users));
		Document doc = execute("/group/addUsers", params);
		checkServerError(doc);
	}

	@Override
	public void addMember(AccessToken token, Group group, Group childGroup) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupId", group.getId() + "");
		// The childGroupId key and the /group/addGroup path tell this overload apart from the user
		// one, which sends userId.
		params.put("childGroupId", childGroup.getId() + "");
		Document doc = execute("/group/addGroup", params);
		checkServerError(doc);
	}

	@Override
	public void addGroupsMembers(AccessToken token, Group group, List<Group> groups) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupId", group.getId() + "");
		params.put("addMembers", giw.getGroupsMembersAsString(groups));
		Document doc = execute("/group/addGroups", params);
		checkServerError(doc);
	}

	@Override
	public void removeMember(AccessToken token, Group group, User user) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupId", group.getId() + "");
		params.put("userId", user.getId() + "");
		Document doc = execute("/group/removeUser", params);
		checkServerError(doc);
	}

	@Override
	public void removeUsersMembers(AccessToken token, Group group, List<User> users) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupId", group.getId() + "");
		// Mirrors addUsersMembers, with the list under removeMembers instead of addMembers.
		params.put("removeMembers", giw.getUsersMembersAsString(users));
		Document doc = execute("/group/removeUsers", params);
		checkServerError(doc);
	}

	@Override
	public void removeMember(AccessToken token, Group group, Group childGroup) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupId", group.getId() + "");
		params.put("childGroupId", childGroup.getId() + "");
		Document doc = execute("/group/removeGroup", params);
		checkServerError(doc);
	}

	@Override
	public void removeGroupsMembers(AccessToken token, Group group, List<Group> groups) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupId", group.getId() + "");
		params.put("removeMembers", giw.getGroupsMembersAsString(groups));
		Document doc = execute("/group/removeGroups", params);
		checkServerError(doc);
	}

	@Override
	public boolean isMember(AccessToken token, Group group, User user) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupId", group.getId() + "");
		params.put("userId", user.getId() + "");
		Document doc = execute("/group/isUserMember", params);
		checkServerError(doc);
		// parseIsMember reads the whole document rather than its root element; the group overload
		// below reads the reply the same way.
		return gip.parseIsMember(doc);
	}

	@Override
	public boolean isMember(AccessToken token, Group group, Group childGroup) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("groupId", group.getId() + "");
		params.put("childGroupId", childGroup.getId() + "");
		Document doc = execute("/group/isGroupMember", params);
		checkServerError(doc);
		return gip.parseIsMember(doc);
	}

	@Override
	public Group createWithMembers(AccessToken token, Group g, Collection<DirectoryEntry> members)
			throws ServerFault, AuthFault {
		Map<String, String> params = initParams(token);
		params.put("group", giw.getGroupAsString(g));
		// The full group is serialized next to the member entries, so the group and its members go
		// in a single request; the returned group is parsed from the reply.
		params.put("members", diw.getDirectoryEntriesAsString(members));
		Document doc = execute("/group/createWithMembers", params);
		checkServerError(doc);
		return gip.parseGroup(doc.getDocumentElement());
	}

	@Override
	public void updateMembers(AccessToken at, Group g, Collection<DirectoryEntry> toAdd,
			Collection<DirectoryEntry> toRemove) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		params.put("group", giw.getGroupAsString(g));
		params.put("toAdd", diw.getDirectoryEntriesAsString(toAdd));
		// Both collections are always serialized and sent, even when one is empty, and the whole
		// group is sent rather than only its id.
		params.put("toRemove", diw.getDirectoryEntriesAsString(toRemove));
		// Sent through executeVoid, so no reply is parsed here.
		executeVoid("/group/updateMembers", params);
	}

	@Override
	public void removeMembers(AccessToken at, int groupId) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		// Takes a raw int id rather than a Group; the reply is checked but nothing is returned.
		params.put("groupId", groupId + "");
		Document doc = execute("/group/removeMembers", params);
		checkServerError(doc);
	}

	@Override
	public Set<String> getDomainGroupsExtId(AccessToken at, int domainId) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		params.put("domainId", domainId + "");
		Document doc = execute("/group/getDomainGroupsExtId", params);
		checkServerError(doc);
		// Copying the array into a HashSet drops duplicates and order: a reply of a, b, a yields
		// the set {a, b}.
		return new HashSet<>(Arrays.asList(gip.parseArrayOfString(doc)));
	}

}
