/*
 * Declares one call that returns licensing details as a String-to-String Map, throwing ServerFault
 * or AuthFault.
 */
package net.ixralia.core.api.services;

import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;

public interface ILicense {
	Map<String, String> getLicensingInformations(AccessToken token)
			throws ServerFault, AuthFault;

}
