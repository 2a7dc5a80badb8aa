/*
 * Declares task tracking. track takes an IServerTask without an AccessToken and returns a TaskRef,
 * and status turns a TaskRef into a TaskStatus under a token. Both declare only ServerFault.
 */
package net.ixralia.core.api.services;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.taskref.IServerTask;
import net.ixralia.core.api.taskref.TaskRef;
import net.ixralia.core.api.taskref.TaskStatus;

public interface ITasks {

	public TaskStatus status(AccessToken token, TaskRef taskRef) throws ServerFault;

	public TaskRef track(IServerTask runnable) throws ServerFault;

}
