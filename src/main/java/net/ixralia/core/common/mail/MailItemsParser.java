/*
 * Builds MailFolder objects from every folder element below the given element, in document order,
 * reading name and selectable as written by MailItemsWriter.
 */
package net.ixralia.core.common.mail;

import java.util.ArrayList;
import java.util.List;

import net.ixralia.core.api.mail.MailFolder;
import net.ixralia.core.common.items.AbstractItemsParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MailItemsParser extends AbstractItemsParser {

	public MailItemsParser() {
	}

	public List<MailFolder> parseFolders(Element e) {
		List<MailFolder> folders = new ArrayList<MailFolder>();
		NodeList nl = e.getElementsByTagName("folder");
		for (int i = 0; i < nl.getLength(); i++) {
			Element el = (Element) nl.item(i);
			MailFolder f = new MailFolder();
			f.setName(el.getAttribute("name"));
			// DOM returns an empty string for a missing attribute, so only the exact text true
			// makes a folder selectable.
			f.setSelectable(el.getAttribute("selectable").equals("true"));
			folders.add(f);
		}
		return folders;
	}

}
