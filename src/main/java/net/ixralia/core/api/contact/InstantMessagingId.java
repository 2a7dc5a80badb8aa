package net.ixralia.core.api.contact;

import java.io.Serializable;

/**
 * An instant messaging identifier of a contact: the protocol and the address on it.
 */
public class InstantMessagingId implements Serializable {

	private static final long serialVersionUID = -8092109691207579780L;

	private String protocol;
	private String address;

	public InstantMessagingId(String protocol, String address) {
		this.protocol = protocol;
		this.address = address;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getAddress() {
		return address;
	}
}
