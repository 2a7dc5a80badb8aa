/*
 * Reads Role objects from XML. The string overload parses text into a DOM and passes its root on,
 * parseRoles turns each role descendant into a Role, and parseRole fills one role from its
 * optional id and name attributes and its rpc descendants. Parse failures propagate as the checked
 * XML exceptions rather than being wrapped.
 */
package net.ixralia.core.common.rbac;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import net.ixralia.core.api.rbac.Role;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RBACItemParser extends AbstractItemsParser {

	public List<Role> parseRoles(String parameter) throws SAXException, IOException, ParserConfigurationException,
			FactoryConfigurationError {
		Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter.getBytes()));
		Element root = doc.getDocumentElement();

		return parseRoles(root);
	}

	public List<Role> parseRoles(Element root) {
		List<Role> ret = new LinkedList<Role>();
		NodeList roleNodeList = root.getElementsByTagName("role");

		for (int i = 0; i < roleNodeList.getLength(); i++) {
			Element e = (Element) roleNodeList.item(i);
			Role role = parseRole(e);
			ret.add(role);
		}

		return ret;
	}

	public Role parseRole(Element e) {
		Role r = new Role();

		// id and name are only set when their attributes exist, so Role's own defaults remain
		// otherwise.
		if (e.hasAttribute("id")) {
			r.setId(ia(e, "id"));
		}

		if (e.hasAttribute("name")) {
			r.setName(sa(e, "name"));
		}

		r.setRpcs(parseRPCs(e));

		return r;
	}

	private List<String> parseRPCs(Element root) {
		List<String> rpcs = new LinkedList<String>();
		// Matches rpc elements at any depth, so those inside the rpcs wrapper that RBACItemsWriter
		// adds are found, one entry per element in document order.
		NodeList nl = root.getElementsByTagName("rpc");
		for (int i = 0; i < nl.getLength(); i++) {
			Element p = (Element) nl.item(i);
			rpcs.add(sa(p, "value"));
		}
		return rpcs;
	}

}
