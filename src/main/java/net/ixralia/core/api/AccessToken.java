package net.ixralia.core.api;

import java.io.Serializable;

/**
 * Session handle returned by login; initParams sends its session id with every call.
 */
public class AccessToken implements Serializable {

	private static final long serialVersionUID = 3954163240829374625L;

	private String sessionId;

	public AccessToken(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
