/*
 * Client for reading and writing named info values on the backend: each call builds parameters
 * from the access token with initParams, sends them to an /info path through execute, and passes
 * the reply document to checkServerError before any parsing. Single values travel as plain name
 * and value parameters. Batch calls serialize the map or name list into one info parameter with
 * InfoItemsWriter and decode replies with InfoItemsParser. The authentication methods pass their
 * arguments unchanged to AbstractClientImpl.
 */
package net.ixralia.core.client.info;

import java.util.List;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ValidationKind;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.services.IInfo;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.info.InfoItemsParser;
import net.ixralia.core.common.info.InfoItemsWriter;

import org.w3c.dom.Document;

public class InfoClient extends AbstractClientImpl implements IInfo {

	InfoItemsParser iip;
	InfoItemsWriter iiw = new InfoItemsWriter();

	public InfoClient(String backendUrl) {
		super(backendUrl);
		this.iip = new InfoItemsParser();
	}

	@Override
	public String getInfo(AccessToken token, String name) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		// Concatenating with an empty string sends a null name as the text null instead of leaving
		// the parameter out.
		params.put("name", name + "");

		Document doc = execute("/info/getInfo", params);
		checkServerError(doc);

		return iip.parseInfoValue(doc.getDocumentElement());
	}

	@Override
	public void setInfo(AccessToken token, String name, String value) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("name", name + "");
		// The same conversion applies to the value, so a null value is stored remotely as the text
		// null.
		params.put("value", value + "");

		Document doc = execute("/info/setInfo", params);
		checkServerError(doc);
	}

	@Override
	public void setInfos(AccessToken token, Map<String, String> infos) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		// The whole map goes in a single info parameter, so one request is sent however many
		// entries it holds.
		params.put("info", this.iiw.parseInfoToString(infos));

		Document doc = execute("/info/setInfos", params);
		checkServerError(doc);

	}

	@Override
	public Map<String, String> getInfos(AccessToken token, List<String> names) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("info", this.iiw.parseListNameToString(names));

		Document doc = execute("/info/getInfos", params);
		checkServerError(doc);

		// The returned map is built by the parser from the reply's root element.
		return iip.parseInfos(doc.getDocumentElement());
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
