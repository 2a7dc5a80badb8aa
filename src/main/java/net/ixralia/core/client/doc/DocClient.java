/*
 * Wraps a document web service as client calls: each method starts a parameter map from the access
 * token, adds ids, base64 content or serialized metadata, and sends it to a /doc path through the
 * inherited execute helpers. The returned XML is turned into an id, a string or a DocData. The
 * parser and writer are created once per client and reused by every call.
 */
package net.ixralia.core.client.doc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.doc.DocData;
import net.ixralia.core.api.doc.DocumentId;
import net.ixralia.core.api.doc.Meta;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.services.IDocument;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.doc.DocItemsParser;
import net.ixralia.core.common.doc.DocItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocClient extends AbstractClientImpl implements IDocument {

	private DocItemsParser parser;
	private DocItemsWriter writer;

	/**
	 * The service URL is handed to the superclass; only the parser and writer are set up here.
	 */
	public DocClient(String bjServicesUrl) {
		super(bjServicesUrl);
		this.parser = new DocItemsParser();
		this.writer = new DocItemsWriter();
	}

	@Override
	public DocumentId create(AccessToken at, Map<Meta, String> meta, String base64encodedDocument) throws ServerFault {
		Map<String, String> p = initParams(at);
		p.put("b64", base64encodedDocument);
		// Metadata travels as one string built by writer.getMetaString, next to the base64 body.
		p.put("meta", writer.getMetaString(meta));

		Document doc = execute("/doc/create", p);
		checkServerError(doc);
		return parser.getId(doc.getDocumentElement());
	}

	@Override
	public void update(AccessToken at, DocumentId id, String base64encodedDocument) throws ServerFault {
		Map<String, String> p = initParams(at);
		p.put("id", id.getId() + "");
		p.put("b64", base64encodedDocument);
		Document doc = execute("/doc/update", p);
		checkServerError(doc);
	}

	@Override
	public void delete(AccessToken at, DocumentId id) throws ServerFault {
		Map<String, String> p = initParams(at);
		p.put("id", id.getId() + "");
		// Sent through executeVoid, so no response document is parsed or checked in this method.
		executeVoid("/doc/delete", p);
	}

	@Override
	public String fetchBase64(AccessToken at, DocumentId did) throws ServerFault {
		Map<String, String> p = initParams(at);
		p.put("id", did.getId() + "");
		Document doc = execute("/doc/fetchBase64", p);
		checkServerError(doc);
		// Only the first string of the parsed array is returned, so the response must hold at
		// least one.
		return parser.parseArrayOfString(doc)[0];
	}

	@Override
	public AccessToken login(String login, String password, String origin) {
		return super.login(login, password, origin);
	}

	@Override
	public void logout(AccessToken at) {
		super.logout(at);
	}

	@Override
	public List<Map<Meta, String>> fetchMetadata(AccessToken at, List<DocumentId> docs) throws ServerFault {
		// One fetch per document, in the order of the given ids.
		List<Map<Meta, String>> ret = new ArrayList<>(docs.size());
		for (DocumentId did : docs) {
			// Each fetch also downloads the base64 body, which is dropped here. A ServerFault from
			// any id ends the loop and no partial list is returned. An empty id list makes no
			// requests and returns an empty list.
			ret.add(fetch(at, did).getMeta());
		}
		return ret;
	}

	@Override
	public DocData fetch(AccessToken at, DocumentId did) throws ServerFault {
		Map<String, String> p = initParams(at);
		p.put("id", did.getId() + "");
		Document doc = execute("/doc/fetch", p);
		checkServerError(doc);
		DocData ret = new DocData();
		Element r = doc.getDocumentElement();
		ret.setB64(DOMUtils.getElementText(r, "b64"));
		Map<String, String> m = parser.parseMap(r, "meta");
		Map<Meta, String> meta = new HashMap<>();
		for (String s : m.keySet()) {
			// Meta.valueOf needs each key to match a Meta constant name exactly, case included;
			// any other key throws IllegalArgumentException and the whole fetch fails.
			meta.put(Meta.valueOf(s), m.get(s));
		}
		ret.setMeta(meta);
		return ret;
	}

}
