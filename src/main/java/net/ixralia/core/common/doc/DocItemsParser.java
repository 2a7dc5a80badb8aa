/*
 * Reads document identity and metadata out of XML: getId fills a DocumentId from an element's
 * entity attributes, and parseMeta turns a serialised meta map back into a map keyed by the Meta
 * enum, the reverse of DocItemsWriter.getMetaString.
 */
package net.ixralia.core.common.doc;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import net.ixralia.core.api.doc.DocumentId;
import net.ixralia.core.api.doc.Meta;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocItemsParser extends AbstractItemsParser {

	public DocItemsParser() {
		super();
	}
	public DocumentId getId(Element documentElement) {
		DocumentId ret = new DocumentId();
		readEntityAttributes(documentElement, ret);
		return ret;
	}

	/**
	 * A null input is rejected before the try block, so it keeps its own message. Any parse error,
	 * or a key that is not the name of a Meta constant, is reported as the generic map fault.
	 */
	public Map<Meta, String> parseMeta(String parameter) throws ServerFault {
		Map<Meta, String> ret = new HashMap<>();
		if (parameter == null) {
			throw new ServerFault("Missing metadata attribute");
		}
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter.getBytes()));
			Map<String, String> map = parseMap(doc.getDocumentElement(), "meta");
			for (String k : map.keySet()) {
				ret.put(Meta.valueOf(k), map.get(k));
			}
			return ret;
		} catch (Exception e) {
			throw new ServerFault("Failed at parsing map");
		}

	}

}
