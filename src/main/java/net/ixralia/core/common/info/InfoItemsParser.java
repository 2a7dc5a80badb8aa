/*
 * Reads name/value pairs and lists of names from XML, given either as a string or as an element
 * that is already parsed. The String overloads decode with the platform default charset and hand
 * the root element to the Element overloads. They turn any exception into a ServerFault with
 * INVALID_XML_RECEIVED.
 */
package net.ixralia.core.common.info;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InfoItemsParser extends AbstractItemsParser {

	private final static Logger logger = LoggerFactory.getLogger(InfoItemsParser.class);

	public String parseInfoValue(Element e) {
		return s(e, "value");
	}

	public Map<String, String> parseInfos(String xml) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
			Element e = doc.getDocumentElement();
			return parseInfos(e);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	public Map<String, String> parseInfos(Element e) {
		HashMap<String, String> infos = new HashMap<String, String>();
		// Each info at any depth contributes its first name and first value descendant. An info
		// lacking either ends in an exception, and a repeated name keeps the last value.
		NodeList nl = e.getElementsByTagName("info");
		for (int i = 0; i < nl.getLength(); i++) {
			Element info = (Element) nl.item(i);
			Element n = (Element) info.getElementsByTagName("name").item(0);
			Element v = (Element) info.getElementsByTagName("value").item(0);
			infos.put(n.getTextContent(), v.getTextContent());
		}
		return infos;
	}

	public List<String> parseInfoQuery(String xml) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
			Element e = doc.getDocumentElement();
			return parseInfoQuery(e);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	public List<String> parseInfoQuery(Element e) {
		List<String> names = new LinkedList<String>();
		// Every name descendant counts, including one nested in an info, and the LinkedList keeps
		// document order.
		NodeList nl = e.getElementsByTagName("name");
		for (int i = 0; i < nl.getLength(); i++) {
			Element nameElem = (Element) nl.item(i);
			names.add(nameElem.getTextContent());
		}
		return names;
	}
}
