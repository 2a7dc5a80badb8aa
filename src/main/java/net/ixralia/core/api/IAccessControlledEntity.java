/*
 * Extends the entity contract with readable, writable and manageable flags, each exposed as a
 * boolean getter and setter pair.
 */
package net.ixralia.core.api;

public interface IAccessControlledEntity extends IEntity {
	public boolean isReadable();

	public void setReadable(boolean b);

	public boolean isWritable();

	public void setWritable(boolean b);

	public boolean isManageable();

	public void setManageable(boolean b);
}
