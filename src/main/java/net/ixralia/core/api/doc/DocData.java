package net.ixralia.core.api.doc;

import java.io.Serializable;
import java.util.Map;

/**
 * Content of a stored document as base64 text, with its metadata.
 */
public class DocData implements Serializable {

	private static final long serialVersionUID = -1181700175491461769L;

	private String b64;
	private Map<Meta, String> meta;

	public String getB64() {
		return b64;
	}

	public void setB64(String b64) {
		this.b64 = b64;
	}

	public Map<Meta, String> getMeta() {
		return meta;
	}

	public void setMeta(Map<Meta, String> meta) {
		this.meta = meta;
	}

}
