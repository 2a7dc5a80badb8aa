package net.ixralia.core.client.locators;

import net.ixralia.core.client.todo.TodoClient;

public class TodoLocator {
	/**
	 * Instance method holding no state; every call returns a new client.
	 */
	public TodoClient locate(String syncServicesUrl) {
		return new TodoClient(syncServicesUrl);
	}
}
