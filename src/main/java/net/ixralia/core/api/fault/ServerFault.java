package net.ixralia.core.api.fault;

/**
 * Failure of a backend call: an error reply, a transport failure or unreadable XML.
 */
public class ServerFault extends Exception {

	private static final long serialVersionUID = -4125917418256291384L;

	private ErrorCode code = ErrorCode.UNKNOWN;

	public ServerFault(String message) {
		super(message);
	}

	public ServerFault(Exception cause) {
		super(cause);
	}

	public ServerFault(String message, Exception cause) {
		super(message, cause);
	}

	public ServerFault(String message, ErrorCode code) {
		super(message);
		this.code = code;
	}

	public ErrorCode getCode() {
		return code;
	}
}
