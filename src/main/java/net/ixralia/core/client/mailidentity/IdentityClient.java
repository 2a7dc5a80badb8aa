/*
 * Turns identity operations into requests to "/identity/..." paths. The writer serializes outgoing
 * Identity objects and queries into single string parameters, and the parser reads replies from
 * the document element. Lookups and create run checkServerError on the reply before parsing it.
 * Update and set go through executeVoid and read no reply here. The overloads without entity
 * arguments pass null for both, which leaves the entity parameters out of the request.
 */
package net.ixralia.core.client.mailidentity;

import java.util.List;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.mailidentity.Identity;
import net.ixralia.core.api.mailidentity.IdentityQuery;
import net.ixralia.core.api.services.IIdentity;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.mailidentity.IdentityItemsParser;
import net.ixralia.core.common.mailidentity.IdentityItemsWriter;

import org.w3c.dom.Document;

public class IdentityClient extends AbstractClientImpl implements IIdentity {

	private IdentityItemsWriter iiw;
	private IdentityItemsParser iip;

	public IdentityClient(String syncServicesUrl) {
		super(syncServicesUrl);
		this.iip = new IdentityItemsParser();
		this.iiw = new IdentityItemsWriter();
		// Logs the parser and writer instances at debug level, using the logger inherited from the
		// base class.
		logger.debug("{}{}", iip, iiw);
	}

	@Override
	public List<Identity> find(AccessToken at, IdentityQuery query) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		// The whole query travels as one string under "query", in the form the writer produces.
		params.put("query", iiw.queryString(query));
		Document doc = execute("/identity/find", params);
		checkServerError(doc);
		return iip.parseIdentities(doc.getDocumentElement());
	}

	@Override
	public List<Identity> getUsableIdentities(AccessToken at) throws ServerFault, AuthFault {
		return getUsableIdentities(at, null, null);
	}

	@Override
	public List<Identity> getUsableIdentities(AccessToken at, String entity, Integer entityId) throws ServerFault,
			AuthFault {
		Map<String, String> params = initParams(at);
		// The entity pair is sent only when entity is non-null, so entityId alone is ignored. If
		// entity is set but entityId is null, the string concatenation sends the text "null" as
		// entityId.
		if (entity != null) {
			params.put("entity", entity);
			params.put("entityId", "" + entityId);
		}
		Document doc = execute("/identity/usable", params);
		checkServerError(doc);
		return iip.parseIdentities(doc.getDocumentElement());
	}

	@Override
	public void updateIdentity(AccessToken at, Identity identity) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		params.put("identity", iiw.identityString(identity));
		// executeVoid returns no Document, so unlike the lookups nothing is parsed or passed to
		// checkServerError here.
		executeVoid("/identity/update", params);
	}

	@Override
	public List<Identity> getIdentities(AccessToken at) throws ServerFault, AuthFault {
		return getIdentities(at, null, null);
	}

	@Override
	public List<Identity> getIdentities(AccessToken at, String entity, Integer entityId) throws ServerFault,
			AuthFault {
		Map<String, String> params = initParams(at);
		if (entity != null) {
			params.put("entity", entity);
			params.put("entityId", "" + entityId);
		}
		Document doc = execute("/identity/get", params);
		checkServerError(doc);
		return iip.parseIdentities(doc.getDocumentElement());
	}

	@Override
	public Identity createIdentity(AccessToken at, Identity identity) throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("identity", iiw.identityString(identity));
		Document doc = execute("/identity/create", params);
		checkServerError(doc);
		// Read with parseIdentity rather than parseIdentities, so the reply is taken as a single
		// identity.
		return iip.parseIdentity(doc.getDocumentElement());
	}

	@Override
	public void setIdentities(AccessToken at, List<Identity> identities) throws ServerFault, AuthFault {
		setIdentities(at, identities, null, null);
	}

	@Override
	public void setIdentities(AccessToken at, List<Identity> identities, String entity, Integer entityId)
			throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		if (entity != null) {
			params.put("entity", entity);
			params.put("entityId", "" + entityId);
		}
		// The whole list is serialized into one "identities" parameter, added after the optional
		// entity pair.
		params.put("identities", iiw.identitiesString(identities));
		executeVoid("/identity/set", params);
	}
}
