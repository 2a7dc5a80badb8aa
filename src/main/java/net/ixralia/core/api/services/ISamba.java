/*
 * Declares a source of the next UidGid Integer, either unbounded or from a given Integer minimum,
 * throwing AuthFault or ServerFault.
 */
package net.ixralia.core.api.services;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;

public interface ISamba {

	Integer getNextUidGid(AccessToken token) throws AuthFault, ServerFault;

	Integer getNextUidGid(AccessToken token, Integer min) throws AuthFault, ServerFault;
}
