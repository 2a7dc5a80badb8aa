package net.ixralia.core.common.mail;

import net.ixralia.core.api.mail.MailFolder;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Element;

public class MailItemsWriter extends AbstractItemsWriter {

	/**
	 * Append the xml representation of folder under given root element
	 * 
	 * @param root
	 * @param f
	 */
	public void appendFolder(Element root, MailFolder f) {
		Element folder = DOMUtils.createElement(root, "folder");
		folder.setAttribute("name", f.getName());
		// Written as the literal "true" or "false", since the parser treats only "true" as
		// selectable.
		folder.setAttribute("selectable", f.isSelectable() ? "true" : "false");
	}

}
