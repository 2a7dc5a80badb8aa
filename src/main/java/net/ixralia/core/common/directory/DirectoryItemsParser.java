/*
 * Reads directory entries and directory queries from the XML that DirectoryItemsWriter produces.
 * The String entry points parse raw XML with DOMUtils, take the document element and delegate to
 * the Element overloads. They turn any exception into a ServerFault with INVALID_XML_RECEIVED.
 * Nested domain elements are handed to a SystemItemsParser that is created with this parser and
 * kept for its lifetime.
 */
package net.ixralia.core.common.directory;

import java.io.ByteArrayInputStream;
import java.util.Collection;

import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.directory.DirectoryEntry;
import net.ixralia.core.api.directory.DirectoryEntryType;
import net.ixralia.core.api.directory.DirectoryQuery;
import net.ixralia.core.api.doc.DocumentId;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.system.SystemItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DirectoryItemsParser extends AbstractItemsParser {

	private final SystemItemsParser sip;
	
	public DirectoryItemsParser() {
		this.sip = new SystemItemsParser();
	}
	
	public DirectoryEntry parseDirectoryEntry(Element e) {
		DirectoryEntry entry = new DirectoryEntry();
		entry.setLogin(sa(e, "login"));
		entry.setDisplayName(sa(e, "displayName"));
		entry.setEmail(sa(e, "email"));
		entry.setDescription(sa(e, "description"));
		entry.setArchived(ba(e, "archive"));
		
		// valueOf needs the exact enum constant name. An unknown name throws
		// IllegalArgumentException, which the String entry point reports as a ServerFault.
		if (e.hasAttribute("type")) {
			entry.setType(DirectoryEntryType.valueOf(e.getAttribute("type")));
		}
		
		// The id attribute fills entityId and idType fills id. The writer maps them the same way.
		entry.setEntityId(ia(e, "id"));
		entry.setId(ia(e, "idType"));

		// Only the photo's id travels in the XML, so a DocumentId holding just that number is
		// built.
		if (e.hasAttribute("photo")) {
			DocumentId did = new DocumentId();
			did.setId(ia(e, "photo"));
			entry.setPhoto(did);
		}
		
		// The domain, if any, lives in a child d element. Without one the entry keeps no domain.
		Element domElem = DOMUtils.getUniqueElement(e, "d");
		if (domElem != null) {
			entry.setDomain(sip.parseDomain(domElem));
		}

		return entry;
	}

	private static final Logger logger = LoggerFactory
			.getLogger(DirectoryItemsParser.class);

	public DirectoryEntry parseDirectoryEntry(String parameter)
			throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter
					.getBytes()));
			Element root = doc.getDocumentElement();
			return parseDirectoryEntry(root);
		} catch (Exception e) {	
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	public Collection<DirectoryEntry> parseListDirectoryEntry(String parameter)
			throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter
					.getBytes()));
			Element root = doc.getDocumentElement();
			return parseListDirectoryEntry(root);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	public ResultList<DirectoryEntry> parseListDirectoryEntry(Element root) {
		ResultList<DirectoryEntry> ret = new ResultList<DirectoryEntry>();
		readResultListAttributes(root, ret);

		// Entry elements are collected at any depth, not only as direct children. This lets the
		// list from getDirectoryEntriesAsString be parsed even though its entries sit one level
		// below the root.
		NodeList entryNodeList = root.getElementsByTagName("entry");
		for (int i = 0; i < entryNodeList.getLength(); i++) {
			Element e = (Element) entryNodeList.item(i);
			ret.add(parseDirectoryEntry(e));
		}

		return ret;
	}

	public DirectoryQuery parseDirectoryQuery(String parameter)
			throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter
					.getBytes()));
			Element root = doc.getDocumentElement();
			return parseDirectoryQuery(root);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}

	}

	public DirectoryQuery parseDirectoryQuery(Element e) {
		DirectoryQuery dq = new DirectoryQuery();
		// Whatever types a new DirectoryQuery starts with are dropped, so the result holds only
		// the types named in the types element.
		dq.getTypes().clear();
		readQueryAttributes(e, dq);
		if (e.hasAttribute("name")) {
			dq.setName(sa(e, "name"));
		}
                if (e.hasAttribute("delegation")) {
                        dq.setDelegation(sa(e, "delegation"));
                }
		parseTypes(dq, DOMUtils.getUniqueElement(e, "types"));
		if (e.hasAttribute("domainId")) {
			dq.setDomainId(ia(e, "domainId"));
		}

		if(e.hasAttribute("exclude")){
			// exclude is a comma-separated list of ints: "3,7" yields 3 and then 7. Any piece that
			// is not a number, an empty piece included, makes Integer.parseInt throw
			// NumberFormatException.
			String []exclude = sa(e, "exclude").split(",");
			for (String eId : exclude) {
				dq.getExcludeEntityIds().add(Integer.parseInt(eId));
			}
		}
		
		if(e.hasAttribute("include")){
			// include uses the same comma-separated format and the same failure rule as exclude.
			String []include = sa(e, "include").split(",");
			for (String eId : include) {
				dq.getIncludeEntityIds().add(Integer.parseInt(eId));
			}
		}
		
		if(e.hasAttribute("archive")){
			dq.setArchive(ba(e, "archive"));
		}

		if(e.hasAttribute("si")){
			dq.setSystemIncluded(ba(e, "si"));
		}
		
		return dq;
	}

	private void parseTypes(DirectoryQuery dq, Element typesElement) {
		// value is the only attribute requested, so p[0] is taken as the value of one type child.
		String[] attrs = new String[] { "value" };
		String[][] values = DOMUtils.getAttributes(typesElement, "type",
				attrs);
		for (String[] p : values) {
			dq.addType(DirectoryEntryType.valueOf(p[0]));
		}
	}

	public boolean parseMailboxAvailability(Element element) {
		// Boolean.parseBoolean gives true only for "true" in any letter case. Anything else, null
		// included, yields false.
		return Boolean.parseBoolean(s(element, "value"));
	}

}
