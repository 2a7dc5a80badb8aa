/*
 * Declares the user service: every operation takes an AccessToken first and declares both
 * AuthFault and ServerFault. Single users are read by numeric id, and lists come back as
 * ResultList<User> from a UserQuery. create, update, updateMyself and deleteUser each return a
 * User. Further methods return a user's groups, change passwords and return a String, and map
 * logins or domains to external ids.
 */
package net.ixralia.core.api.services;

import java.util.List;
import java.util.Set;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.user.User;
import net.ixralia.core.api.user.UserQuery;

public interface IUser {
	public abstract User getUserFromId(AccessToken tokenKey, int userId)
			throws AuthFault, ServerFault;

	public abstract ResultList<User> find(AccessToken tokenKey, UserQuery query)
			throws AuthFault, ServerFault;

	/**
	 * Takes the same UserQuery type as find, so one query object, including the pattern set it
	 * carries, can be handed to either method.
	 */
	public abstract ResultList<User> findFromPatterns(AccessToken tokenKey,
			UserQuery query) throws AuthFault, ServerFault;

	public abstract User create(AccessToken tokenKey, User user)
			throws AuthFault, ServerFault;

	public abstract User update(AccessToken tokenKey, User user)
			throws AuthFault, ServerFault;

	public abstract User updateMyself(AccessToken tokenKey, User user)
			throws AuthFault, ServerFault;

	public abstract User deleteUser(AccessToken tokenKey, int userId)
			throws AuthFault, ServerFault;

	public abstract List<Group> getGroups(AccessToken tokenKey, int userId)
			throws AuthFault, ServerFault;

	/**
	 * The user id here is a boxed Integer, so a caller can pass null, unlike the int ids the other
	 * methods take.
	 */
	public abstract String changePassword(AccessToken tokenKey,
			Integer userId, String oldPassword, String newPassword)
			throws AuthFault, ServerFault;

	public abstract String changeMyPassword(AccessToken tokenKey,
			String oldPassword, String newPassword) throws AuthFault,
			ServerFault;

	public abstract String getEncryptPassword(AccessToken tokenKey, int userId)
			throws AuthFault, ServerFault;

	public abstract List<Group> getMyGroups(AccessToken tokenKey, int userId)
			throws AuthFault, ServerFault;

	public abstract List<Group> getAllMyGroups(AccessToken tokenKey, int userId)
			throws AuthFault, ServerFault;
	
	public abstract Set<String> getDomainUsersExtId(AccessToken tokenKey, int domainId)
			throws AuthFault, ServerFault;

	public abstract String getUserExtIdFromLogin(AccessToken tokenKey,
			String login, int domainId) throws AuthFault, ServerFault;
}
