/*
 * Manages users on the backend over HTTP: lookup, search, create, update, delete, passwords, group
 * membership and external ids. Each request method starts from the parameter map that initParams
 * returns for the token, adds its fields, runs one call on a /user path and checks the reply for a
 * server error. It then reads users through UserItemsParser, groups and string arrays through
 * GroupItemsParser, and single strings from the value element. Users and queries go out as strings
 * written by UserItemsWriter. Login, logout, validate and sudo are handed straight to the
 * superclass.
 */
package net.ixralia.core.client.user;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.ValidationKind;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.services.IUser;
import net.ixralia.core.api.user.User;
import net.ixralia.core.api.user.UserQuery;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.group.GroupItemsParser;
import net.ixralia.core.common.user.UserItemsParser;
import net.ixralia.core.common.user.UserItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;

public class UserClient extends AbstractClientImpl implements IUser {

	/**
	 * The parsers and the writer are created once per client and reused by every call.
	 */
	private UserItemsParser uip;
	private UserItemsWriter uiw;
	private GroupItemsParser gip;

	public UserClient(String backendUrl) {
		super(backendUrl);
		uip = new UserItemsParser();
		uiw = new UserItemsWriter();
		gip = new GroupItemsParser();
	}

	@Override
	public User getUserFromId(AccessToken token, int id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("id", String.valueOf(id));
		Document doc = execute("/user/getUserFromId", params);
		// Only a fault raised by the error check or the parse is caught here, so a failing reply
		// yields null instead of an exception, while a fault from execute itself still reaches the
		// caller.
		try {
			checkServerError(doc);
			return uip.parseUser(doc.getDocumentElement());
		} catch (ServerFault se) {
			return null;
		}
	}

	@Override
	public ResultList<User> find(AccessToken token, UserQuery uq) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		// The whole query is serialized into the single userQuery parameter. find and
		// findFromPatterns send the same parameter and differ only in path, with the latter using
		// autoComplete.
		params.put("userQuery", uiw.getUserQueryAsString(uq));
		Document doc = execute("/user/find", params);
		checkServerError(doc);

		return uip.parseListUser(doc.getDocumentElement());
	}

	@Override
	public ResultList<User> findFromPatterns(AccessToken token, UserQuery uq) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("userQuery", uiw.getUserQueryAsString(uq));
		Document doc = execute("/user/autoComplete", params);
		checkServerError(doc);

		return uip.parseListUser(doc.getDocumentElement());
	}

	@Override
	public User create(AccessToken token, User user) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		// The result is a new User parsed from the reply's root element, not the argument passed
		// in.
		params.put("user", uiw.getUserAsString(user));
		Document doc = execute("/user/create", params);
		checkServerError(doc);

		return uip.parseUser(doc.getDocumentElement());
	}

	@Override
	public User update(AccessToken token, User user) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("user", uiw.getUserAsString(user));
		Document doc = execute("/user/update", params);
		checkServerError(doc);

		return uip.parseUser(doc.getDocumentElement());
	}

	@Override
	public User deleteUser(AccessToken token, int id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("id", String.valueOf(id));
		// The reply to a delete is still parsed as a user and returned.
		Document doc = execute("/user/delete", params);
		checkServerError(doc);

		return uip.parseUser(doc.getDocumentElement());

	}

	@Override
	public ResultList<Group> getGroups(AccessToken token, int id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("id", id + "");
		Document doc = execute("/user/getGroups", params);
		checkServerError(doc);

		return gip.parseListGroup(doc.getDocumentElement());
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
	public String changePassword(AccessToken token, Integer id, String oldPass, String newPass) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		// A null id is sent as the text "null", since string concatenation turns a null Integer
		// into that string.
		params.put("id", id + "");
		params.put("oldPass", oldPass);
		params.put("newPass", newPass);

		Document doc = execute("/user/changePassword", params);
		checkServerError(doc);

		// The answer is read from the element named value in the reply.
		return DOMUtils.getElementText(doc.getDocumentElement(), "value");

	}

	@Override
	public String changeMyPassword(AccessToken token, String oldPass, String newPass) throws AuthFault, ServerFault {
		// Unlike changePassword, no id is sent here, only the token's parameters and the two
		// passwords.
		Map<String, String> params = initParams(token);
		params.put("oldPass", oldPass);
		params.put("newPass", newPass);

		Document doc = execute("/user/changeMyPassword", params);
		checkServerError(doc);

		return DOMUtils.getElementText(doc.getDocumentElement(), "value");

	}

	@Override
	public User updateMyself(AccessToken token, User user) throws ServerFault {
		Map<String, String> params = initParams(token);
		// Same request shape as update, but sent to updateMyself with no id of its own.
		params.put("user", uiw.getUserAsString(user));
		Document doc = execute("/user/updateMyself", params);
		checkServerError(doc);
		return uip.parseUser(doc.getDocumentElement());
	}

	@Override
	public ValidationKind validate(String loginAtDomain, String password, String origin) {
		return super.validate(loginAtDomain, password, origin);
	}

	@Override
	public AccessToken sudo(AccessToken token, String loginAtDomain) throws AuthFault, ServerFault {
		return super.sudo(token, loginAtDomain);
	}

	@Override
	public String getEncryptPassword(AccessToken at, int id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		params.put("id", id + "");
		Document doc = execute("/user/getEncryptPassword", params);
		checkServerError(doc);
		return DOMUtils.getElementText(doc.getDocumentElement(), "value");
	}

	@Override
	public ResultList<Group> getMyGroups(AccessToken token, int id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		// getMyGroups and getAllMyGroups send the same id and parse the same group list; only the
		// path differs.
		params.put("id", Integer.toString(id));
		Document doc = execute("/user/getMyGroups", params);
		checkServerError(doc);

		return gip.parseListGroup(doc.getDocumentElement());
	}

	@Override
	public ResultList<Group> getAllMyGroups(AccessToken token, int id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("id", Integer.toString(id));
		Document doc = execute("/user/getAllMyGroups", params);
		checkServerError(doc);

		return gip.parseListGroup(doc.getDocumentElement());
	}

	@Override
	public Set<String> getDomainUsersExtId(AccessToken at, int domainId) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		params.put("domainId", domainId + "");

		Document doc = execute("/user/getDomainUsersExtId", params);
		checkServerError(doc);
		// The string array from the reply goes into a HashSet, so duplicates collapse and order is
		// lost: ["a","b","a"] becomes {a, b}.
		return new HashSet<String>(Arrays.asList(gip.parseArrayOfString(doc)));
	}

	@Override
	public String getUserExtIdFromLogin(AccessToken at, String userLogin, int domainId) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		// The login is sent as given, together with the domain id as text, and the answer is the
		// text of the value element.
		params.put("userLogin", userLogin);
		params.put("domainId", domainId + "");
		Document doc = execute("/user/getUserExtIdFromLogin", params);
		checkServerError(doc);
		return DOMUtils.getElementText(doc.getDocumentElement(), "value");
	}

}
