package net.ixralia.core.client.setting;

import java.util.HashMap;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.services.ISetting;
import net.ixralia.core.api.setting.ForwardingSettings;
import net.ixralia.core.api.setting.VacationSettings;
import net.ixralia.core.api.user.User;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.mbox.MailboxItemsParser;
import net.ixralia.core.common.mbox.MailboxItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Client for user settings endpoints. Every call but getSettings(token) names the user in the
 * "userId" parameter; writes also send one XML document: "setting" key/value children for the
 * settings, the vacation attributes of a mailbox, or the "mailForward" attributes of a user.
 */
public class SettingClient extends AbstractClientImpl implements ISetting {

	private static final String NS = "http://www.groupware.example/xsd/sync/setting.xsd";

	private AbstractItemsWriter mapWriter;
	private MailboxItemsParser mip;
	private MailboxItemsWriter miw;

	public SettingClient(String backendUrl) {
		super(backendUrl);
		// An empty anonymous subclass is enough to reach the inherited writeMap.
		mapWriter = new AbstractItemsWriter() {
		};
		mip = new MailboxItemsParser();
		miw = new MailboxItemsWriter();
	}

	@Override
	public Map<String, String> getSettings(AccessToken token) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		Document doc = execute("/setting/getSettings", params);
		checkServerError(doc);

		return settings(doc);
	}

	@Override
	public Map<String, String> getSettings(AccessToken token, int userId) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("userId", String.valueOf(userId));
		Document doc = execute("/setting/getSettings", params);
		checkServerError(doc);

		return settings(doc);
	}

	@Override
	public void setSetting(AccessToken token, int userId, String key, String value) throws AuthFault, ServerFault {
		Map<String, String> setting = new HashMap<String, String>();
		setting.put(key, value);
		Map<String, String> params = initParams(token);
		params.put("userId", String.valueOf(userId));
		// A single setting travels as a settings document of one entry.
		params.put("settings", getSettingsAsString(setting));
		Document doc = execute("/setting/setSetting", params);
		checkServerError(doc);
	}

	@Override
	public void setSettings(AccessToken token, int userId, Map<String, String> settings) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("userId", String.valueOf(userId));
		params.put("settings", getSettingsAsString(settings));
		Document doc = execute("/setting/setSettings", params);
		checkServerError(doc);
	}

	@Override
	public VacationSettings getVacationSettings(AccessToken token, int userId) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("userId", String.valueOf(userId));
		Document doc = execute("/setting/getVacationSettings", params);
		checkServerError(doc);

		return mip.parseVacation(record(doc, "vacation"));
	}

	@Override
	public void setVacationSettings(AccessToken token, int userId, VacationSettings settings) throws AuthFault, ServerFault {
		Document vacation = DOMUtils.createDoc(NS, "vacation");
		Element root = vacation.getDocumentElement();
		// The writer reads the vacation from a mailbox, so a user carries it there.
		User holder = new User();
		holder.setVacation(settings);
		miw.addVacationAttributes(holder, root);

		Map<String, String> params = initParams(token);
		params.put("userId", String.valueOf(userId));
		params.put("vacation", DOMUtils.asString(vacation));
		Document doc = execute("/setting/setVacationSettings", params);
		checkServerError(doc);
	}

	@Override
	public ForwardingSettings getEmailForwarding(AccessToken token, int userId) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("userId", String.valueOf(userId));
		Document doc = execute("/setting/getEmailForwarding", params);
		checkServerError(doc);

		// Read like UserItemsParser reads a user's forwarding: a missing flag is false and a
		// missing email is "".
		Element e = record(doc, "forwarding");
		ForwardingSettings fs = new ForwardingSettings();
		fs.setAllowed(Boolean.parseBoolean(e.getAttribute("mailForwardPerms")));
		fs.setEnabled(Boolean.parseBoolean(e.getAttribute("mailForwardEnabled")));
		fs.setLocalCopy(Boolean.parseBoolean(e.getAttribute("mailForwardLocalCopy")));
		fs.setEmail(e.getAttribute("mailForwardEmail"));
		return fs;
	}

	@Override
	public void setEmailForwarding(AccessToken token, int userId, ForwardingSettings settings) throws AuthFault, ServerFault {
		Document forwarding = DOMUtils.createDoc(NS, "forwarding");
		Element root = forwarding.getDocumentElement();
		// Same attributes as UserItemsWriter writes for a user; a null or empty email is left out.
		root.setAttribute("mailForwardPerms", settings.isAllowed() + "");
		root.setAttribute("mailForwardEnabled", settings.isEnabled() + "");
		root.setAttribute("mailForwardLocalCopy", settings.isLocalCopy() + "");
		if (settings.getEmail() != null && settings.getEmail().length() > 0) {
			root.setAttribute("mailForwardEmail", settings.getEmail());
		}

		Map<String, String> params = initParams(token);
		params.put("userId", String.valueOf(userId));
		params.put("forwarding", DOMUtils.asString(forwarding));
		Document doc = execute("/setting/setEmailForwarding", params);
		checkServerError(doc);
	}

	/**
	 * Every "setting" entry of the reply, the root included; a later entry of the same key wins.
	 */
	private Map<String, String> settings(Document doc) {
		Map<String, String> ret = new HashMap<String, String>();
		NodeList nl = doc.getElementsByTagName("setting");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			ret.put(e.getAttribute("key"), e.getAttribute("value"));
		}
		return ret;
	}

	/**
	 * The first element of that name in the reply, the root included, else the root.
	 */
	private Element record(Document doc, String name) {
		Node found = doc.getElementsByTagName(name).item(0);
		return found == null ? doc.getDocumentElement() : (Element) found;
	}

	private String getSettingsAsString(Map<String, String> settings) throws ServerFault {
		Document doc = DOMUtils.createDoc(NS, "settings");
		Element root = doc.getDocumentElement();
		mapWriter.writeMap(settings, root, "setting", true);
		return DOMUtils.asString(doc);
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
