/*
 * Reads mail identities and identity queries from XML, as produced by IdentityItemsWriter. The
 * string entry points parse text into a DOM and hand the root element to the element-based
 * methods. parseIdentities collects every identity element under the root and runs each through
 * parseIdentity, which maps attributes onto an Identity and takes the element's text as the
 * signature.
 */
package net.ixralia.core.common.mailidentity;

import java.util.ArrayList;
import java.util.List;

import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.mailidentity.Identity;
import net.ixralia.core.api.mailidentity.IdentityQuery;
import net.ixralia.core.api.mailidentity.MboxID;
import net.ixralia.core.api.mailidentity.SignatureFormat;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IdentityItemsParser extends AbstractItemsParser {

	public IdentityItemsParser() {
	}

	/**
	 * Create a List<Identity> from an XML representing multiple identities.
	 * 
	 * @param xml
	 * @return
	 * @throws ServerFault
	 */
	public List<Identity> parseIdentities(String xml) throws ServerFault {
		Element root = DOMUtils.parse(xml).getDocumentElement();
		return parseIdentities(root);
	}

	/**
	 * Create a List<Identity> from an XML Element starting with
	 * <identities> tag
	 * 
	 * @param documentElement
	 * @return
	 */
	public List<Identity> parseIdentities(Element documentElement) {
		NodeList idsl = documentElement.getElementsByTagName("identity");
		ArrayList<Identity> ret = new ArrayList<Identity>(idsl.getLength());
		for (int i = 0; i < idsl.getLength(); i++) {
			Element ide = (Element) idsl.item(i);
			Identity identity = parseIdentity(ide);
			ret.add(identity);
		}
		return ret;
	}

	/**
	 * Parse one "identity"
	 * 
	 * @param ide
	 * @return
	 */
	public Identity parseIdentity(Element ide) {
		Identity identity = new Identity();
		identity.setEmail(sa(ide, "m"));
		identity.setId(ia(ide, "id"));
		// A box value of 0 stands for no mailbox, so the mailbox stays unset; the writer omits box
		// when the mailbox is null.
		if (ia(ide, "box") != 0)
			identity.setMailbox(new MboxID(ia(ide, "box")));
		identity.setOwner(ia(ide, "owner"));
		identity.setDisplayname(sa(ide, "displayname"));
		identity.setName(sa(ide, "name"));
		// Enum valueOf throws IllegalArgumentException when f does not exactly match a
		// SignatureFormat constant name.
		identity.setFormat(SignatureFormat.valueOf(sa(ide, "f")));
		identity.setDefault(ba(ide, "default"));
		String signature = DOMUtils.getElementText(ide);
		// Null text becomes the empty string, so the identity is never given a null signature
		// here.
		if(signature != null) {
			identity.setSignature(signature);
		} else {
			identity.setSignature("");
		}
		return identity;
	}

	public IdentityQuery parseQuery(String xml) throws ServerFault {
		Element root = DOMUtils.parse(xml).getDocumentElement();
		IdentityQuery iq = new IdentityQuery();
		readQueryAttributes(root, iq);
		iq.setMailbox(ia(root, "mailbox"));
		iq.setUserId(ia(root, "userId"));
		return iq;
	}

	public Identity parseIdentity(String xml) throws ServerFault {
		Element root = DOMUtils.parse(xml).getDocumentElement();
		// The root's first child node must be the identity element, as identityString writes it; a
		// leading text node would fail the cast.
		return parseIdentity((Element) root.getFirstChild());
	}
}
