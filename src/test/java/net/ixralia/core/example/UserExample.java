/*
 * Drives a user client end to end. The token returned by login is passed to each create and find
 * call, and then to logout, so those calls have to come between login and logout.
 */
package net.ixralia.core.example;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.user.User;
import net.ixralia.core.api.user.UserQuery;
import net.ixralia.core.api.user.UserStatus;
import net.ixralia.core.client.locators.UserLocator;
import net.ixralia.core.client.user.UserClient;

/**
 * Locates a UserClient, signs in, creates two users, finds them and prints them. Arguments: backend
 * URL, login, password.
 */
public class UserExample {

	public static void main(String[] args) throws Exception {
		UserClient client = UserLocator.locate(args[0]);
		AccessToken token = client.login(args[1], args[2], "example");
		// Each row holds the login, first name and last name, in the order the setters below read
		// them.
		for (String[] name : new String[][] { { "ada", "Ada", "Lovelace" }, { "alan", "Alan", "Turing" } }) {
			User user = new User();
			user.setLogin(name[0]);
			user.setFirstname(name[1]);
			user.setLastname(name[2]);
			user.setStatus(UserStatus.VALID);
			client.create(token, user);
		}
		// The query is new and none of its fields are set here, so which users it matches depends
		// on its defaults and on the backend.
		for (User user : client.find(token, new UserQuery())) {
			System.out.println(user.getId() + " " + user);
		}
		client.logout(token);
	}
}
