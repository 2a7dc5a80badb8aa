package net.ixralia.core.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Helpers over the JDK's DOM: building, reading, parsing and serialising documents.
 */
public final class DOMUtils {

	private static final DocumentBuilderFactory FACTORY = DocumentBuilderFactory.newInstance();

	private DOMUtils() {
	}

	public static Document parse(InputStream in)
			throws SAXException, IOException, ParserConfigurationException, FactoryConfigurationError {
		return FACTORY.newDocumentBuilder().parse(in);
	}

	/**
	 * XML that does not parse is an INVALID_XML_RECEIVED fault.
	 */
	public static Document parse(String xml) throws ServerFault {
		try {
			return parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	/**
	 * New document whose root element is in the given namespace.
	 */
	public static Document createDoc(String namespace, String rootName) throws FactoryConfigurationError {
		try {
			Document doc = FACTORY.newDocumentBuilder().newDocument();
			doc.appendChild(doc.createElementNS(namespace, rootName));
			return doc;
		} catch (ParserConfigurationException e) {
			throw new FactoryConfigurationError(e);
		}
	}

	/**
	 * Appends a child element, in its parent's namespace.
	 */
	public static Element createElement(Element parent, String name) {
		Element e = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), name);
		parent.appendChild(e);
		return e;
	}

	public static Element createElementAndText(Element parent, String name, String text) {
		Element e = createElement(parent, name);
		appendText(e, text);
		return e;
	}

	public static void appendText(Element e, String text) {
		e.appendChild(e.getOwnerDocument().createTextNode(text));
	}

	/**
	 * First element of that name below e, at any depth, or null.
	 */
	public static Element getUniqueElement(Element e, String name) {
		NodeList nl = e.getElementsByTagName(name);
		return nl.getLength() > 0 ? (Element) nl.item(0) : null;
	}

	/**
	 * First direct child element of that name, or null.
	 */
	public static Element getUniqueElementInChildren(Element e, String name) {
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
				return (Element) n;
			}
		}
		return null;
	}

	public static String getElementText(Element e) {
		return e.getTextContent();
	}

	/**
	 * Text of the first element of that name below e, at any depth, or null.
	 */
	public static String getElementText(Element e, String name) {
		Element found = getUniqueElement(e, name);
		return found == null ? null : found.getTextContent();
	}

	/**
	 * Text of the first direct child of that name, or null.
	 */
	public static String getElementTextInChildren(Element e, String name) {
		Element found = getUniqueElementInChildren(e, name);
		return found == null ? null : found.getTextContent();
	}

	/**
	 * Texts of every element of that name below e, in document order.
	 */
	public static String[] getTexts(Element e, String name) {
		NodeList nl = e.getElementsByTagName(name);
		String[] ret = new String[nl.getLength()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = nl.item(i).getTextContent();
		}
		return ret;
	}

	/**
	 * For every element of that name below e, the values of the given attributes ("" where
	 * absent).
	 */
	public static String[][] getAttributes(Element e, String name, String[] attributes) {
		NodeList nl = e.getElementsByTagName(name);
		List<String[]> ret = new ArrayList<>(nl.getLength());
		for (int i = 0; i < nl.getLength(); i++) {
			Element found = (Element) nl.item(i);
			String[] values = new String[attributes.length];
			for (int j = 0; j < attributes.length; j++) {
				values[j] = found.getAttribute(attributes[j]);
			}
			ret.add(values);
		}
		return ret.toArray(new String[0][]);
	}

	public static void serialise(Document doc, OutputStream out) throws TransformerException {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.transform(new DOMSource(doc), new StreamResult(out));
	}

	public static String asString(Document doc) throws ServerFault {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			serialise(doc, out);
		} catch (TransformerException e) {
			throw new ServerFault(e);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
