/*
 * Triggers a reindex for an access token, failing with a server or authentication fault.
 */
package net.ixralia.core.api;

import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;

public interface ISolr {

	void reindex(AccessToken asSuperadmin) throws ServerFault, AuthFault;

}
