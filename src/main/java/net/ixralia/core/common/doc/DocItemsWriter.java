/*
 * Builds the XML side of document metadata. emptyDoc creates a fresh document with a doc root, and
 * addDocId writes entity attributes onto an element. getMetaString writes a Meta map into an empty
 * document and serialises it to a string that DocItemsParser.parseMeta can read back.
 */
package net.ixralia.core.common.doc;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;

import net.ixralia.core.api.doc.DocumentId;
import net.ixralia.core.api.doc.Meta;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocItemsWriter extends AbstractItemsWriter {

	public DocItemsWriter() {
		super();
	}
	public final Document emptyDoc() throws ServerFault {
		Document doc;
		try {
			doc = DOMUtils.createDoc("http://www.groupware.example/xsd/core/doc.xsd", "doc");
		} catch (Exception e) {
			throw new ServerFault("Could not create XML document", e);
		}
		return doc;
	}


	public void addDocId(Element documentElement, DocumentId did) {
		writeEntityAttributes(documentElement, did);
	}

	public String getMetaString(Map<Meta, String> meta) throws ServerFault {
		Document doc = emptyDoc();
		writeMap(meta, doc.getDocumentElement());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DOMUtils.serialise(doc, out);
		} catch (TransformerException e) {
		}
		return out.toString();
	}

	/**
	 * Enum keys are converted with name(), the exact inverse of the Meta.valueOf call in
	 * DocItemsParser.parseMeta. The inherited writer then emits the entries under the meta tag.
	 */
	public void writeMap(Map<Meta, String> meta, Element parent) {
		Map<String, String> toWrite = new HashMap<>();
		for (Meta m : meta.keySet()) {
			toWrite.put(m.name(), meta.get(m));
		}
		writeMap(toWrite, parent, "meta", false);
	}

}
