/*
 * Wraps the hierarchical storage calls over HTTP: each method builds its parameter map, posts it
 * through execute, lets checkServerError turn an error reply into a ServerFault, and only then
 * hands the document to the shared parser. setPolicy first serializes the policy with the shared
 * writer. deletePolicy and setPolicy return nothing and only check the reply.
 */
package net.ixralia.core.client.hsm;

import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.hsm.LowTierMessage;
import net.ixralia.core.api.hsm.RenderedLowTierMessage;
import net.ixralia.core.api.hsm.StorageTierPolicy;
import net.ixralia.core.api.hsm.TierChangeResult;
import net.ixralia.core.api.services.IHierarchicalStorage;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.hsm.HSMItemsParser;
import net.ixralia.core.common.hsm.HSMItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;

/**
 * Client for hierarchical storage endpoints under /hsm. Each method sends the token parameters
 * from initParams, checks the reply for a server error, then parses the reply document.
 */
public class HSMClient extends AbstractClientImpl implements IHierarchicalStorage {

	/**
	 * Created once in the constructor and reused by every call on this client.
	 */
	private HSMItemsParser hip;
	private HSMItemsWriter hiw;

	public HSMClient(String backendUrl) {
		super(backendUrl);
		hip = new HSMItemsParser();
		hiw = new HSMItemsWriter();
	}

	@Override
	public StorageTierPolicy getPolicy(AccessToken token, String spaceName, int domainId)
			throws ServerFault, AuthFault {
		Map<String, String> params = initParams(token);
		// A null spaceName is not sent at all, because post skips entries whose value is null.
		params.put("spaceName", spaceName);
		// The int is sent as decimal text, e.g. domainId 5 as "5".
		params.put("domainId", String.valueOf(domainId));
		Document doc = execute("/hsm/getPolicy", params);
		checkServerError(doc);

		// Parsing comes after checkServerError, so an error reply raises a ServerFault instead of
		// reaching the parser.
		return hip.policy(doc);
	}

	@Override
	public void deletePolicy(AccessToken token, String spaceName, int domainId) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(token);
		params.put("spaceName", spaceName);
		params.put("domainId", String.valueOf(domainId));
		Document doc = execute("/hsm/deletePolicy", params);
		// The reply carries no result, yet it is parsed and checked so a refused delete still
		// throws.
		checkServerError(doc);
	}

	@Override
	public void setPolicy(AccessToken token, StorageTierPolicy policy, String spaceName, int domainId)
			throws ServerFault, AuthFault {
		Map<String, String> params = initParams(token);
		// The writer builds a DOM of the policy and DOMUtils turns it into one XML string sent as
		// a single form field.
		params.put("policy", DOMUtils.asString(hiw.policy(policy)));
		params.put("spaceName", spaceName);
		params.put("domainId", String.valueOf(domainId));
		Document doc = execute("/hsm/setPolicy", params);
		checkServerError(doc);
	}

	@Override
	public TierChangeResult demoteMessage(AccessToken token, String spaceName, int mailboxId)
			throws ServerFault, AuthFault {
		Map<String, String> params = initParams(token);
		params.put("spaceName", spaceName);
		// Names the mailbox by number, whereas promoteMessage names a message by its string id.
		params.put("mailboxId", String.valueOf(mailboxId));
		Document doc = execute("/hsm/demoteMessage", params);
		checkServerError(doc);

		return hip.tierChangeResult(doc);
	}

	@Override
	public TierChangeResult promoteMessage(AccessToken token, String spaceName, String messageId)
			throws ServerFault, AuthFault {
		Map<String, String> params = initParams(token);
		params.put("spaceName", spaceName);
		params.put("messageId", messageId);
		Document doc = execute("/hsm/promoteMessage", params);
		checkServerError(doc);

		return hip.tierChangeResult(doc);
	}

	@Override
	public LowTierMessage fetch(AccessToken token, String spaceName) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(token);
		params.put("spaceName", spaceName);
		Document doc = execute("/hsm/fetch", params);
		checkServerError(doc);

		return hip.lowTierMessage(doc);
	}

	@Override
	public RenderedLowTierMessage render(AccessToken token, String spaceName) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(token);
		params.put("spaceName", spaceName);
		// Same request as fetch; only the path and the parser method differ.
		Document doc = execute("/hsm/render", params);
		checkServerError(doc);

		return hip.renderedLowTierMessage(doc);
	}

}
