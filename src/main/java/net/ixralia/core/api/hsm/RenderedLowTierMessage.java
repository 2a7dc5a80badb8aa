package net.ixralia.core.api.hsm;

import java.util.List;
import java.util.Map;

/**
 * A low tier message rendered for display: its content plus its headers and attachments.
 */
public class RenderedLowTierMessage extends LowTierMessage {

	private static final long serialVersionUID = 6625960930113629150L;

	private Map<String, String> headers;
	private List<AttachPart> attachments;

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public List<AttachPart> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<AttachPart> attachments) {
		this.attachments = attachments;
	}

}
