/*
 * Gives a component a single no-argument stop method to implement.
 */
package net.ixralia.core.api;

public interface IStoppable {

	public void stop();

}
