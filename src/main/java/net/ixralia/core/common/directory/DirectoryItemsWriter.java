/*
 * Writes directory entries and directory queries as XML for DirectoryItemsParser to read back. The
 * append methods write into root when its name already matches, and otherwise add a child element
 * of that name. The AsString methods create a document with DOMUtils, fill it through the append
 * methods and serialise it. On failure they log the exception and return whatever was written so
 * far. Domains are delegated to a SystemItemsWriter held for the writer's lifetime.
 */
package net.ixralia.core.common.directory;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Set;

import net.ixralia.core.api.directory.DirectoryEntry;
import net.ixralia.core.api.directory.DirectoryEntryType;
import net.ixralia.core.api.directory.DirectoryQuery;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.system.SystemItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DirectoryItemsWriter extends AbstractItemsWriter {

	private final SystemItemsWriter siw;
	
	public DirectoryItemsWriter() {
		this.siw = new SystemItemsWriter();
	}
	
	public void appendDirectoryEntry(Element root, DirectoryEntry entry) {
		Element e = root;
		if (!"entry".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "entry");
		}
		
		attribute(e, "login", entry.getLogin());
		attribute(e, "displayName", entry.getDisplayName());
		attribute(e, "email", entry.getEmail());
		attribute(e, "description", entry.getDescription());
		// The type must be set, because toString is called on it directly. The parser reads it
		// back with valueOf, so the string must be the constant name.
		attribute(e, "type", entry.getType().toString());
		attribute(e, "id", entry.getEntityId());
		// entityId goes out as id and id as idType, the mapping parseDirectoryEntry reverses.
		attribute(e, "idType", entry.getId());
		attribute(e, "archive", entry.isArchived());
		
		if (entry.getPhoto() != null) {
			attribute(e, "photo", entry.getPhoto().getId());
		}

		// SystemItemsWriter appends the domain under this entry. The parser looks for a unique d
		// child there, so the two classes must agree on that name.
		if (entry.getDomain() != null) {
			siw.appendDomain(e, entry.getDomain());
		}
		
	}

	public String getDirectoryEntryAsString(DirectoryEntry entry) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc(
					"http://www.blue-mind.net/xsd/sync/directory.xsd", "entry");
			Element root = doc.getDocumentElement();
			appendDirectoryEntry(root, entry);
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}

		return out.toString();
	}

	public String getDirectoryEntriesAsString(Collection<DirectoryEntry> entries) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils
					.createDoc(
							"http://www.blue-mind.net/xsd/sync/directory.xsd",
							"entries");
			Element root = doc.getDocumentElement();
			// A second entries element is created under the entries root, and each entry goes
			// under it. The parser finds entry elements at any depth, so this extra level does not
			// hide them.
			Element e = DOMUtils.createElement(root, "entries");
			for (DirectoryEntry entry : entries) {
				appendDirectoryEntry(e, entry);
			}
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	public void appendDirectoryQuery(Element root, DirectoryQuery dq) {
		Element e = root;
		if (!"directoryQuery".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "directoryQuery");
		}
		writeQueryAttributes(e, dq);

		attribute(e, "name", dq.getName());
		attribute(e, "delegation", dq.getDelegation());
		if(dq.getTypes()!=null){
			addTypes(e,dq.getTypes());
		}
		if(dq.getDomainId()!=null){
			attribute(e, "domainId", dq.getDomainId());
		}
		
		// Entity ids are joined with commas, and sep becomes a comma only after the first id: ids
		// 3 then 7 give "3,7". With no ids, the empty string is passed to attribute.
		String exclude = "";
		String sep="";
		if(dq.getExcludeEntityIds().size()>0){
			for (Integer entityId : dq.getExcludeEntityIds()) {
				exclude=exclude+sep+entityId;
				sep=",";
			}
		}
		attribute(e, "exclude", exclude);
		
		String include = "";
		sep="";
		if(dq.getIncludeEntityIds().size()>0){
			for (Integer entityId : dq.getIncludeEntityIds()) {
				include=include+sep+entityId;
				sep=",";
			}
		}
		attribute(e, "include", include);

		// archive is a Boolean that is written only when not null. si is always written, as the
		// text true or false.
		if(dq.isArchive()!=null){
			attribute(e, "archive", dq.isArchive().toString());
		}

		attribute(e, "si", dq.isSystemIncluded()+"");

	}

	/**
	 * Each type becomes a type child with its name in value, the shape parseTypes reads.
	 */
	private void addTypes(Element root, Set<DirectoryEntryType> types) {
		Element e = DOMUtils.createElement(root, "types");
		for (DirectoryEntryType type : types) {
			Element ep = DOMUtils.createElement(e, "type");
			ep.setAttribute("value", type.toString());
		}
	}

	/**
	 * The root element and schema differ from the entry methods, but the failure handling is the
	 * same: log the exception and return the partial output.
	 */
	public String getDirectoryQueryAsString(DirectoryQuery dq) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc(
					"http://www.blue-mind.net/xsd/sync/directoryquery.xsd",
					"directoryQuery");
			Element root = doc.getDocumentElement();
			appendDirectoryQuery(root, dq);
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

}
