/*
 * Writes the XML that InfoItemsParser reads: a value child, info entries each holding a name and a
 * value, or a flat list of name elements under an infos root. The two String methods turn the
 * serialised bytes into text with the platform default charset.
 */
package net.ixralia.core.common.info;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class InfoItemsWriter extends AbstractItemsWriter {

	public void writeInfoValue(Element root, String value) {
		DOMUtils.createElementAndText(root, "value", value);
	}

	public String parseInfoToString(Map<String, String> infos) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://schemas.example/xsd/sync/infos.xsd", "infos");
			Element root = doc.getDocumentElement();
			// info elements follow the map's key iteration order.
			for (String key : infos.keySet()) {
				Element info = DOMUtils.createElement(root, "info");
				createIfNotNull(info, "name", key);
				DOMUtils.createElementAndText(info, "value", infos.get(key));
			}

			DOMUtils.serialise(doc, out);
		} catch (Exception e) {
			// After a failure the logged error is the only trace, and the method still returns
			// whatever was already written to out, possibly an empty string.
			logger.error("Error writing infos as string", e);
		}
		return out.toString();
	}

	public void appendInfo(Element root, String name, String value) {
		Element info = DOMUtils.createElement(root, "info");
		createIfNotNull(info, "name", name);
		DOMUtils.createElementAndText(info, "value", value);
	}

	public String parseListNameToString(List<String> names) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://schemas.example/xsd/sync/infos.xsd", "infos");
			Element root = doc.getDocumentElement();
			for (int i = 0; i < names.size(); i++) {
				// Names sit directly under the root, where parseInfoQuery finds them.
				createIfNotNull(root, "name", names.get(i));
			}

			DOMUtils.serialise(doc, out);
		} catch (Exception e) {
			logger.error("Error writing info name as string", e);
		}
		return out.toString();
	}
}
