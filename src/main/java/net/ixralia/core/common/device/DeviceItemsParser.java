/*
 * Turns XML elements into device objects: Device, DeviceUser, DeviceQuery, lists of devices or
 * type names, and a boolean flag. Each attribute name here mirrors the one DeviceItemsWriter
 * writes, so renaming an attribute in one class needs the same change in the other. The String
 * entry point for queries parses raw XML with DOMUtils and then delegates to the private Element
 * overload.
 */
package net.ixralia.core.common.device;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;
import java.util.List;

import net.ixralia.core.api.device.Device;
import net.ixralia.core.api.device.DeviceQuery;
import net.ixralia.core.api.device.DeviceUser;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DeviceItemsParser extends AbstractItemsParser {

	private static final Logger logger = LoggerFactory
			.getLogger(DeviceItemsParser.class);

	public DeviceItemsParser() {

	}

	public Device parseDevice(Element e) {
		Device device = new Device();
		// Common entity attributes are read by readEntityAttributes before the device-specific
		// ones.
		readEntityAttributes(e, device);
		device.setIdentifier(sa(e, "identifier"));
		device.setOwner(ia(e, "owner"));
		device.setType(sa(e, "type"));
		device.setFirstSync(da(e, "firstSync"));
		device.setLastSync(da(e, "lastSync"));
		device.setPermsDeviceId(ia(e, "permsDeviceId"));
		device.setPermsPolicy(ia(e, "permsPolicy"));
		return device;
	}

	public List<Device> parseListDevice(Element documentElement) {
		List<Device> ret = new LinkedList<Device>();
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so a nested device element is also returned.
		NodeList deviceNodeList = documentElement
				.getElementsByTagName("device");
		for (int i = 0; i < deviceNodeList.getLength(); i++) {
			Element e = (Element) deviceNodeList.item(i);
			ret.add(parseDevice(e));
		}

		return ret;
	}
	
	public List<String> parseListDeviceType(Element documentElement) {
		List<String> ret = new LinkedList<String>();
		// Each type element carries its name in its own type attribute, the shape appendType
		// writes. The list keeps document order and is empty when there is no type element.
		NodeList typeNodeList = documentElement
				.getElementsByTagName("type");
		for (int i = 0; i < typeNodeList.getLength(); i++) {
			Element e = (Element) typeNodeList.item(i);
			ret.add(sa(e, "type"));
		}

		return ret;
	}

	public DeviceQuery parseDeviceQuery(String parameter) throws ServerFault {
		try {
			// getBytes uses the platform default charset. Any failure, whether in parsing or in
			// reading attributes, becomes a ServerFault with INVALID_XML_RECEIVED and the original
			// message.
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter
					.getBytes()));
			return parseDeviceQuery(doc.getDocumentElement());
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	private DeviceQuery parseDeviceQuery(Element root) {

		DeviceQuery deviceQuery = new DeviceQuery();
		readQueryAttributes(root, deviceQuery);
		
		// These four attributes are applied only when present, so absent ones leave the
		// DeviceQuery's own values. The writer omits them in the same cases.
		if (root.hasAttribute("user")) {
			deviceQuery.setUser(sa(root, "user"));
		}
		
		if (root.hasAttribute("type")) {
			deviceQuery.setType(sa(root, "type"));
		}
		
		if (root.hasAttribute("partnership")) {
			deviceQuery.setPartnership(ba(root,"partnership"));
		}
		
		if (root.hasAttribute("dev")) {
			deviceQuery.setDeviceId(sa(root,"dev"));
		}
		
		// Unlike the attributes above, wls is read without a presence check. The writer emits it
		// only when true.
		deviceQuery.setWithLastSync(ba(root,"wls"));
		return deviceQuery;
	}

	public DeviceUser parseDeviceUser(Element e) {
		DeviceUser du = new DeviceUser();
		du.setIdentifier(sa(e, "identifier"));
		du.setOwner(ia(e, "owner"));
		du.setType(sa(e, "type"));
		du.setFirstSync(da(e, "firstSync"));
		du.setLastSync(da(e, "lastSync"));
		du.setId(ia(e, "id"));
		// The partnership attribute fills permsDeviceId, matching appendDeviceUser, while a plain
		// Device uses the name permsDeviceId.
		du.setPermsDeviceId(ia(e, "partnership"));
		du.setPermsPolicy(ia(e, "permsPolicy"));
		du.setUserId(ia(e, "userId"));
		du.setLogin(sa(e, "login"));
		du.setDelegation(sa(e, "delegation"));
		du.setUserFullName(sa(e, "userFullName"));
		return du;
	}

	public boolean parseBoolean(Element root) {
		// The flag is the value attribute of the unique boolean child of root.
		Element bool = DOMUtils.getUniqueElement(root, "boolean");
		return ba(bool, "value");
	}
}
