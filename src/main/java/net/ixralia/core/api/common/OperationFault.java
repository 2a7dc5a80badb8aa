/*
 * Carries the message and ErrorCode of one failed operation; both start null and are filled
 * through setters, and a ChangeResult can hold one through its setSf.
 */
package net.ixralia.core.api.common;

import java.io.Serializable;

import net.ixralia.core.api.fault.ErrorCode;

/**
 * Failure of one operation of a batch of changes.
 */
public class OperationFault implements Serializable {

	private static final long serialVersionUID = -6873302571140845160L;

	private String message;
	private ErrorCode code;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ErrorCode getCode() {
		return code;
	}

	public void setCode(ErrorCode code) {
		this.code = code;
	}
}
