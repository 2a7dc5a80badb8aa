/*
 * Builds XML from device objects in the shape DeviceItemsParser reads. Each append method writes
 * into root itself when root already has the target element name, and otherwise adds a new child
 * of that name, so callers may pass either a prepared element or a parent. getDeviceQueryAsString
 * wraps appendDeviceQuery in a fresh document and serialises it to a string.
 */
package net.ixralia.core.common.device;

import java.io.ByteArrayOutputStream;

import net.ixralia.core.api.device.Device;
import net.ixralia.core.api.device.DeviceQuery;
import net.ixralia.core.api.device.DeviceUser;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;
import net.ixralia.core.common.utils.DateHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DeviceItemsWriter extends AbstractItemsWriter {


	public void appendDevice(Element root, Device device) {
		Element e = root;
		if (!"device".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "device");
		}
		// Shared entity attributes come first, matching readEntityAttributes on the parsing side.
		writeEntityAttributes(e, device);
		attribute(e, "identifier", device.getIdentifier());
		attribute(e, "owner", device.getOwner());
		attribute(e, "type", device.getType());

		// Dates are converted with DateHelper.asString only when set. A missing date reaches
		// attribute as null.
		String lastSync = null;
		if (device.getLastSync() != null) {
			lastSync = DateHelper.asString(device
					.getLastSync());
		}
		attribute(e, "lastSync", lastSync);

		String firstSync = null;
		if (device.getFirstSync() != null) {
			firstSync = DateHelper.asString(device
					.getFirstSync());
		}
		attribute(e, "firstSync", firstSync);
		attribute(e, "permsDeviceId", device.getPermsDeviceId());
		attribute(e, "permsPolicy", device.getPermsPolicy());
	}

	public void appendDeviceUser(Element root, DeviceUser du) {
		Element e = root;
		if (!"deviceUser".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "deviceUser");
		}

		attribute(e, "identifier", du.getIdentifier());
		attribute(e, "owner", du.getOwner());
		attribute(e, "type", du.getType());

		String lastSync = null;
		if (du.getLastSync() != null) {
			lastSync = DateHelper.asString(du
					.getLastSync());
		}
		attribute(e, "lastSync", lastSync);

		String firstSync = null;
		if (du.getFirstSync() != null) {
			firstSync = DateHelper.asString(du
					.getFirstSync());
		}
		attribute(e, "firstSync", firstSync);
		attribute(e, "id", du.getId());
		// permsDeviceId goes out under the name partnership, which parseDeviceUser reads back into
		// the same field.
		attribute(e, "partnership", du.getPermsDeviceId());
		attribute(e, "permsPolicy", du.getPermsPolicy());
		attribute(e, "userId", du.getUserId());
		attribute(e, "login", du.getLogin());
		attribute(e, "delegation", du.getDelegation());
		attribute(e, "userFullName", du.getUserFullName());
	}

	/**
	 * On any exception the error is logged and whatever bytes were already serialised are
	 * returned, which may be an empty string. toString decodes with the platform default charset.
	 */
	public String getDeviceQueryAsString(DeviceQuery dq){		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc(
					"http://www.blue-mind.net/xsd/sync/devicequery.xsd",
					"deviceQuery");
			Element root = doc.getDocumentElement();
			appendDeviceQuery(root, dq);
			DOMUtils.serialise(doc, out);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return out.toString();
	}
	
	private void appendDeviceQuery(Element root, DeviceQuery dq) {
		Element e = root;
		if (!"deviceQuery".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "deviceQuery");
		}

		// Optional fields are written only when set, so the parser's hasAttribute checks leave its
		// values untouched. partnership and wls appear only when true, so false is carried by
		// their absence.
		writeQueryAttributes(e, dq);
		if(dq.getUser()!=null){
			attribute(e, "user", dq.getUser());
		}
		if(dq.getType()!=null){
			attribute(e, "type", dq.getType());
		}
		if(dq.getPartnership()){
			attribute(e, "partnership", "true");
		}
		if(dq.getDeviceId()!=null){
			attribute(e, "dev", dq.getDeviceId());
		}
		if(dq.isWithLastSync()){
			attribute(e, "wls", "true");
		}
	}
	
	public void appendType(Element root,String type){
		Element e = root;
		// This mirrors parseListDeviceType: the type name sits in a type attribute on a type
		// element.
		if (!"type".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "type");
		}
		
		attribute(e, "type", type);
	}
}
