/*
 * Serialises identities and identity queries to XML text for IdentityItemsParser to read back.
 * Each string method builds a fresh document rooted at identities through newIdentitiesRoot and
 * fills it through appendIdentity or the query attribute writers. It then serialises the owning
 * document into a byte buffer, and transformer failures surface as ServerFault. Because every call
 * creates its own document and buffer, calls do not share output.
 */
package net.ixralia.core.common.mailidentity;

import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.xml.transform.TransformerException;

import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.mailidentity.Identity;
import net.ixralia.core.api.mailidentity.IdentityQuery;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * All instances methods of this class are meant to be reentrant.
 * 
 * 
 */
public class IdentityItemsWriter extends AbstractItemsWriter {

	/**
	 * Create the root element of identities
	 * 
	 * @return
	 * @throws ServerFault
	 */
	public Element newIdentitiesRoot() throws ServerFault {
		try {
			// Any failure building the document, checked or not, is wrapped in a ServerFault.
			Document doc = DOMUtils.createDoc("http://www.blue-mind.net/xsd/identities.xsd", "identities");
			return doc.getDocumentElement();
		} catch (Exception e) {
			throw new ServerFault(e);
		}
	}

	/**
	 * Create the root element for an identity
	 * 
	 * @return
	 * @throws ServerFault
	 */
	public Element newIdentityRoot() throws ServerFault {
		try {
			Document doc = DOMUtils.createDoc("http://www.blue-mind.net/xsd/identity.xsd", "identity");
			return doc.getDocumentElement();
		} catch (Exception e) {
			throw new ServerFault(e);
		}
	}

	/**
	 * Append an identity to the "identities" Element parent.
	 * 
	 * @param parent
	 * @param identity
	 */
	public void appendIdentity(Element parent, Identity identity) {
		Element ie = parent;
		// When parent is already an identity element, such as the root from newIdentityRoot,
		// attributes go on it directly instead of on a new child.
		if (!"identity".equals(parent.getNodeName())) {
			ie = DOMUtils.createElement(parent, "identity");
		}
		String signature = identity.getSignature();
		// The signature becomes the element's text, and a null signature is written as empty text.
		if(signature != null) {
			DOMUtils.appendText(ie, signature);
		} else {
			DOMUtils.appendText(ie, "");
		}
		attribute(ie, "m", identity.getEmail());
		attribute(ie, "id", identity.getId());
		if (identity.getMailbox() != null) {
			attribute(ie, "box", identity.getMailbox().getEntityId());
		}
		// getFormat must not be null here; its constant name is what the parser passes to
		// SignatureFormat.valueOf.
		attribute(ie, "f", identity.getFormat().name());
		attribute(ie, "owner", identity.getOwner());
		attribute(ie, "displayname", identity.getDisplayname());
		attribute(ie, "name", identity.getName());
		attribute(ie, "default", identity.isDefault());
	}

	public String queryString(IdentityQuery iq) throws ServerFault {
		// Query attributes sit on an identities root, which parseQuery reads from the document
		// element.
		Element root = newIdentitiesRoot();
		attribute(root, "mailbox", iq.getMailbox());
		attribute(root, "userId", iq.getUserId());
		writeQueryAttributes(root, iq);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DOMUtils.serialise(root.getOwnerDocument(), out);
			// ByteArrayOutputStream.toString decodes with the platform default charset.
			return out.toString();
		} catch (TransformerException e) {
			throw new ServerFault(e);
		}

	}

	public String identityString(Identity identity) throws ServerFault {
		Element root = newIdentitiesRoot();
		appendIdentity(root, identity);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DOMUtils.serialise(root.getOwnerDocument(), out);
			return out.toString();
		} catch (TransformerException e) {
			throw new ServerFault(e);
		}

	}

	/**
	 * Create a String XML representation of identities
	 * 
	 * @param identities
	 * @return
	 * @throws ServerFault
	 */
	public String identitiesString(List<Identity> identities) throws ServerFault {
		Element root = newIdentitiesRoot();
		for (Identity identity : identities) {
			appendIdentity(root, identity);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DOMUtils.serialise(root.getOwnerDocument(), out);
			return out.toString();
		} catch (TransformerException e) {
			throw new ServerFault(e);
		}

	}

}
