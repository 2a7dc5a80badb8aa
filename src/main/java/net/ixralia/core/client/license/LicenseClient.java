/*
 * Client that fetches licensing details from the backend's /lic/about path and returns them as a
 * string map. The token-derived parameters go through execute, and the reply passes
 * checkServerError before being decoded. Authentication methods pass their arguments unchanged to
 * AbstractClientImpl.
 */
package net.ixralia.core.client.license;

import java.util.HashMap;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ValidationKind;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.services.ILicense;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.items.AbstractItemsParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LicenseClient extends AbstractClientImpl implements ILicense {

	private AbstractItemsParser lip;

	public LicenseClient(String backendUrl) {
		super(backendUrl);
		// An empty anonymous subclass gives access to the inherited parseMap without a dedicated
		// parser type.
		lip = new AbstractItemsParser() {
		};
	}

	@Override
	public Map<String, String> getLicensingInformations(AccessToken at) throws ServerFault {
		Map<String, String> ret = new HashMap<>();

		Document doc = execute("/lic/about", initParams(at));
		checkServerError(doc);
		Element root = doc.getDocumentElement();
		// putAll copies the parsed entries into a fresh HashMap, so the caller receives a mutable
		// map.
		ret.putAll(lip.parseMap(root, "info"));

		return ret;
	}

	@Override
	public AccessToken login(String loginAtDomain, String password, String origin) {
		return super.login(loginAtDomain, password, origin);
	}

	@Override
	public ValidationKind validate(String loginAtDomain, String password, String origin) {
		return super.validate(loginAtDomain, password, origin);
	}

	@Override
	public AccessToken sudo(AccessToken token, String loginAtDomain) throws AuthFault, ServerFault {
		return super.sudo(token, loginAtDomain);
	}

	@Override
	public void logout(AccessToken at) {
		super.logout(at);
	}
}
