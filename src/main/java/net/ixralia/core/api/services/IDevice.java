/*
 * Declares the device operations of the service API: listing a user's devices, creating and
 * removing devices, checking, adding and removing partnerships, and clearing sync keys. Every
 * method takes an AccessToken first and may throw AuthFault or ServerFault.
 */
package net.ixralia.core.api.services;

import java.util.List;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.device.Device;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;

public interface IDevice {

	public List<Device> getDevices(AccessToken token, int userId)
			throws AuthFault, ServerFault;

	public Device create(AccessToken token, Device device) throws AuthFault,
			ServerFault;

	/**
	 * Removal selects the device by int id and still hands back a Device.
	 */
	public Device removeDevice(AccessToken token, int deviceId)
			throws AuthFault, ServerFault;

	/**
	 * The owner is identified by an int user id and the device by its identifier String.
	 */
	public boolean hasPartnership(AccessToken token, int userId,
			String deviceIdentifier) throws AuthFault, ServerFault;

	/**
	 * addPartnership and removePartnership take a whole Device and return a Device.
	 */
	public Device addPartnership(AccessToken token, Device device)
			throws AuthFault, ServerFault;

	public Device removePartnership(AccessToken token, Device device)
			throws AuthFault, ServerFault;

	public void removeSyncKeys(AccessToken token, int deviceId)
			throws AuthFault, ServerFault;

}
