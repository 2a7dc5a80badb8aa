/*
 * Instance method that creates a fresh TaskClient for the given services URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.task.TaskClient;

public class TaskLocator {
	public TaskClient locate(String syncServicesUrl) {
		return new TaskClient(syncServicesUrl);
	}
}
