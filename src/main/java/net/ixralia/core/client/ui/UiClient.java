/*
 * Fetches user-interface extension points from the backend and runs custom actions there over
 * HTTP. Every call starts from the parameter map that initParams returns for the token. The two
 * lookups read a reply document, check it for a server error and hand it to UiItemsParser.
 * runCustom sends its context serialized by UiItemsWriter and reads no reply.
 */
package net.ixralia.core.client.ui;

import java.util.Collection;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.custom.commands.CustomActionContext;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.services.IUserInterface;
import net.ixralia.core.api.ui.Extender;
import net.ixralia.core.api.ui.SettingExtender;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.ui.UiItemsParser;
import net.ixralia.core.common.ui.UiItemsWriter;

import org.w3c.dom.Document;

public class UiClient extends AbstractClientImpl implements IUserInterface {

	private final UiItemsParser uip;
	private final UiItemsWriter uiw;

	public UiClient(String backUrl) {
		super(backUrl);
		uip = new UiItemsParser();
		uiw = new UiItemsWriter();
	}

	@Override
	public Map<String, Collection<Extender>> findExtendersByPrefix(AccessToken at, String prefix) throws ServerFault, AuthFault {
		Map<String, String> p = initParams(at);
		p.put("prefix", prefix);
		Document doc = execute("/ui/findExtendersByPrefix", p);
		checkServerError(doc);
		return uip.fromDoc(doc);
	}

	@Override
	public AccessToken login(String login, String password, String origin) {
		return super.login(login, password, origin);
	}

	@Override
	public void logout(AccessToken at) {
		super.logout(at);
	}

	@Override
	public void runCustom(AccessToken at, CustomActionContext customAction) throws ServerFault, AuthFault {
		logger.info("running custom " + customAction.getActionId() + "....");
		// The whole action context travels as the single string parameter customAction, built by
		// UiItemsWriter, and executeVoid is used because this call returns nothing to parse.
		Map<String, String> params = initParams(at);
		params.put("customAction", uiw.writeCustomActionContextParams(customAction));
		executeVoid("/ui/runCustom", params);
	}

	@Override
	public Map<String, Collection<SettingExtender>> findSettingsExtenders(AccessToken at) throws ServerFault, AuthFault {

		// No filter is added beyond the token's parameters.
		Map<String, String> p = initParams(at);
		Document doc = execute("/ui/findSettingsExtenders", p);
		checkServerError(doc);
		return uip.settingsfromDoc(doc);
	}

}
