/*
 * Contract for a runnable server task that exposes its progress as a TaskStatus.
 */
package net.ixralia.core.api.taskref;

public interface IServerTask {

	public abstract TaskStatus getStatus();

	public abstract void run();

}
