/*
 * Client for the backend's reindex operation. reindex sends only the token-derived parameters to
 * /solr/reindex through executeVoid, so no reply is parsed, and login and logout pass straight to
 * the shared client base.
 */
package net.ixralia.core.client.solr;

import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ISolr;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.client.impl.AbstractClientImpl;

public class SolrClient extends AbstractClientImpl implements ISolr {

	public SolrClient(String backendUrl) {
		super(backendUrl);
	}

	@Override
	public void reindex(AccessToken at) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		executeVoid("/solr/reindex", params);
	}

	@Override
	public AccessToken login(String login, String password, String origin) {
		return super.login(login, password, origin);
	}

	@Override
	public void logout(AccessToken at) {
		super.logout(at);
	}
}
