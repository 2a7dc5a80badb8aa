package net.ixralia.core.client.acl;

import net.ixralia.core.api.services.IAcl;
import net.ixralia.core.client.impl.AbstractClientImpl;

/**
 * Access control list client; only the sign-in calls of AbstractClientImpl so far.
 */
public class AclClient extends AbstractClientImpl implements IAcl {

	public AclClient(String backendUrl) {
		super(backendUrl);
	}

}
