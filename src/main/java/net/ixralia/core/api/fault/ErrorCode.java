package net.ixralia.core.api.fault;

/**
 * Error codes carried by error replies and operation faults.
 */
public enum ErrorCode {
	UNKNOWN,
	INVALID_XML_RECEIVED;
}
