package net.ixralia.core.client.Samba;

import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.services.ISamba;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;

/**
 * Client for the Samba id endpoint. The next free uid/gid is the text of the reply's "value"
 * element, null when the reply has none.
 */
public class SambaClient extends AbstractClientImpl implements ISamba {

	public SambaClient(String backendUrl) {
		super(backendUrl);
	}

	@Override
	public Integer getNextUidGid(AccessToken token) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		Document doc = execute("/samba/getNextUidGid", params);
		checkServerError(doc);

		String value = DOMUtils.getElementText(doc.getDocumentElement(), "value");
		return value == null ? null : Integer.valueOf(value.trim());
	}

	@Override
	public Integer getNextUidGid(AccessToken token, Integer min) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		// A null min is left out, which makes the call the same as the token-only form.
		if (min != null) {
			params.put("min", min + "");
		}
		Document doc = execute("/samba/getNextUidGid", params);
		checkServerError(doc);

		String value = DOMUtils.getElementText(doc.getDocumentElement(), "value");
		return value == null ? null : Integer.valueOf(value.trim());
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
