package net.ixralia.core.api.hsm;

import java.io.Serializable;

/**
 * A message fetched back from the low storage tier, as raw content.
 */
public class LowTierMessage implements Serializable {

	private static final long serialVersionUID = -5440641169283079706L;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
