/*
 * Reads and updates role-based access data through "/rbac/..." paths. Each method builds its
 * parameters from the token with initParams and adds optional ids only when they are non-null. It
 * then calls execute and runs checkServerError on the reply. The RBAC parser and writer handle
 * roles, the group parser returns profiles as Group lists, and string results are gathered into
 * sets. Login and logout delegate to the base class.
 */
package net.ixralia.core.client.rbac;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.rbac.Role;
import net.ixralia.core.api.services.IRoleBasedAccessControl;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.group.GroupItemsParser;
import net.ixralia.core.common.rbac.RBACItemParser;
import net.ixralia.core.common.rbac.RBACItemsWriter;

import org.w3c.dom.Document;

public class RoleBasedAccessControlClient extends AbstractClientImpl implements IRoleBasedAccessControl {

	private RBACItemParser parser;
	private GroupItemsParser groupParser;
	private RBACItemsWriter writer;

	public RoleBasedAccessControlClient(String backendUrl) {
		super(backendUrl);
		parser = new RBACItemParser();
		groupParser = new GroupItemsParser();
		writer = new RBACItemsWriter();
	}

	/**
	 * This convenience overload passes a null userId, which leaves "userId" out of the request.
	 */
	public Set<String> getAllowedRpcs(AccessToken at) throws ServerFault {
		return getAllowedRpcs(at, null);
	}

	@Override
	public Set<String> getAllowedRpcs(AccessToken at, Integer userId) throws ServerFault {
		Map<String, String> params = initParams(at);
		if (userId != null) {
			params.put("userId", "" + userId);
		}

		Document doc = execute("/rbac/getAllowedRpcs", params);
		checkServerError(doc);
		// The string array is parsed from the whole Document and copied into a HashSet, so
		// duplicates collapse and the server's order is lost. For example, ["a","b","a"] becomes
		// {a, b}.
		return new HashSet<String>(Arrays.asList(parser.parseArrayOfString(doc)));
	}

	@Override
	public void setRoles(AccessToken at, Integer entityId, Set<Role> roles) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		// Unlike the optional ids elsewhere, entityId is required. A null value throws
		// NullPointerException at toString before any request is sent.
		params.put("eid", entityId.toString());
		params.put("roles", writer.getRolesAsString(roles));

		Document doc = execute("/rbac/setEntityRoles", params);
		// The reply is only checked for a server error; nothing is parsed from it.
		checkServerError(doc);
	}

	@Override
	public List<Role> getRoles(AccessToken at) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);

		Document doc = execute("/rbac/getRoles", params);
		checkServerError(doc);

		return parser.parseRoles(doc.getDocumentElement());
	}

	public ResultList<Group> getProfiles(AccessToken at) throws AuthFault, ServerFault { // NOSONAR
		return getProfiles(at, null);
	}

	@Override
	public ResultList<Group> getProfiles(AccessToken at, Integer domainId) throws AuthFault, ServerFault {// NOSONAR
		Map<String, String> params = initParams(at);
		if (domainId != null) {
			// Without a domainId, the request carries no "domainId" parameter.
			params.put("domainId", "" + domainId);
		}

		Document doc = execute("/rbac/getProfiles", params);
		checkServerError(doc);

		return groupParser.parseListGroup(doc.getDocumentElement());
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
	public Set<String> getAvailableHandlers(AccessToken at) throws ServerFault {
		Map<String, String> params = initParams(at);
		Document doc = execute("/rbac/getAvailableHandlers", params);
		checkServerError(doc);
		// Handler names are collected the same way as allowed RPCs, so duplicates collapse and
		// order is not kept.
		return new HashSet<String>(Arrays.asList(parser.parseArrayOfString(doc)));
	}
}
