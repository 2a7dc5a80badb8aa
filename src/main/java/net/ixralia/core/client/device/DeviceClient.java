/*
 * Calls device-management endpoints on a remote service. Each remote call starts from
 * initParams(token), adds its own fields, sends the map to a /device/... path with execute, and
 * passes the returned DOM Document to checkServerError. Except for removeSyncKeys, it then turns
 * the reply into domain objects with a DeviceItemsParser. The parser and the DeviceItemsWriter are
 * created once in the constructor and shared by every call. login and logout pass straight to the
 * inherited versions.
 */
package net.ixralia.core.client.device;

import java.util.List;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.device.Device;
import net.ixralia.core.api.device.DeviceQuery;
import net.ixralia.core.api.device.DeviceUser;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.services.IDevice;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.device.DeviceItemsParser;
import net.ixralia.core.common.device.DeviceItemsWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DeviceClient extends AbstractClientImpl implements IDevice {
	/**
	 * Shared by every call; turns reply elements into devices, device users, type names and
	 * booleans.
	 */
	DeviceItemsParser dip;
	/**
	 * Serializes a DeviceQuery into the string that find sends as its deviceQuery parameter.
	 */
	DeviceItemsWriter diw;

	public DeviceClient(String syncServicesUrl) {
		super(syncServicesUrl);
		dip = new DeviceItemsParser();
		diw = new DeviceItemsWriter();
	}

	/**
	 * The userId is sent as "id"; the reply is read as a list of devices.
	 */
	@Override
	public List<Device> getDevices(AccessToken token, int userId)
			throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("id", userId + "");
		Document doc = execute("/device/getDevice", params);

		checkServerError(doc);
		return dip.parseListDevice(doc.getDocumentElement());
	}

	@Override
	public Device removePartnership(AccessToken token, Device d)
			throws ServerFault {
		Map<String, String> params = initParams(token);
		// The device id goes as id and its owner as userId; addPartnership sends the same pair,
		// and only the path differs.
		params.put("id", d.getId() + "");
		params.put("userId", d.getOwner() + "");
		Document doc = execute("/device/removePartnership", params);

		checkServerError(doc);
		return dip.parseDevice(doc.getDocumentElement());
	}

	@Override
	public Device addPartnership(AccessToken token, Device d)
			throws ServerFault {
		Map<String, String> params = initParams(token);
		params.put("id", d.getId() + "");
		params.put("userId", d.getOwner() + "");
		Document doc = execute("/device/addPartnership", params);
		checkServerError(doc);
		return dip.parseDevice(doc.getDocumentElement());
	}

	@Override
	public Device removeDevice(AccessToken token, int deviceId)
			throws ServerFault {
		Map<String, String> params = initParams(token);
		params.put("id", deviceId + "");
		Document doc = execute("/device/removeDevice", params);
		checkServerError(doc);
		return dip.parseDevice(doc.getDocumentElement());
	}

	/**
	 * Sends only what initParams builds for the token; the reply root is read as a list of type
	 * names.
	 */
	public List<String> getType(AccessToken token) throws ServerFault {
		Map<String, String> params = initParams(token);
		Document doc = execute("/device/getType", params);
		checkServerError(doc);
		return dip.parseListDeviceType(doc.getDocumentElement());
	}

	public ResultList<DeviceUser> find(AccessToken token, DeviceQuery dq)
			throws ServerFault {
		Map<String, String> params = initParams(token);
		// The whole query travels as one string built by DeviceItemsWriter.
		params.put("deviceQuery", diw.getDeviceQueryAsString(dq));
		Document doc = execute("/device/find", params);
		checkServerError(doc);
		return parseDeviceUserList(doc);
	}

	/**
	 * Collects every deviceUser element anywhere in the document, in document order, because
	 * getElementsByTagName searches all descendants and not just the root's children. A null
	 * document gives an empty list and a warning instead of an exception. A document with no such
	 * element also gives an empty list.
	 */
	private ResultList<DeviceUser> parseDeviceUserList(Document doc) {
		if (doc == null) {
			logger.warn("null XML response");
			return new ResultList<DeviceUser>();
		}
		NodeList n = doc.getElementsByTagName("deviceUser");
		ResultList<DeviceUser> ret = new ResultList<DeviceUser>();
		for (int i = 0; i < n.getLength(); i++) {
			Element e = (Element) n.item(i);
			ret.add(dip.parseDeviceUser(e));
		}
		return ret;
	}

	@Override
	public Device create(AccessToken token, Device d) throws AuthFault,
			ServerFault {
		Map<String, String> params = initParams(token);
		// No id is sent: the new device is described by identifier, owner and type, and the
		// returned device is parsed from the reply.
		params.put("identifier", d.getIdentifier());
		params.put("owner", d.getOwner() + "");
		params.put("type", d.getType());
		Document doc = execute("/device/create", params);
		checkServerError(doc);
		return dip.parseDevice(doc.getDocumentElement());
	}

	@Override
	public AccessToken login(String login, String password, String origin) {
		// Delegates unchanged to the inherited login.
		return super.login(login, password, origin);
	}

	@Override
	public void logout(AccessToken at) {
		super.logout(at);
	}

	@Override
	public boolean hasPartnership(AccessToken token, int userId,
			String deviceIdentifier) throws ServerFault {
		Map<String, String> params = initParams(token);
		// Unlike the partnership calls, the device is named here by its identifier string and the
		// user is sent as owner, not as id and userId.
		params.put("identifier", deviceIdentifier);
		params.put("owner", userId + "");
		Document doc = execute("/device/hasPartnership", params);
		checkServerError(doc);
		// The answer is read from the reply's root element by parseBoolean.
		return dip.parseBoolean(doc.getDocumentElement());
	}

	@Override
	public void removeSyncKeys(AccessToken token, int deviceId)
			throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("deviceId", Integer.toString(deviceId));
		// Nothing is parsed from the reply; it is only passed to checkServerError.
		Document doc = execute("/device/removeSyncKeys", params);
		checkServerError(doc);
	}

}
