package net.ixralia.core.api.common;

import java.io.Serializable;

/**
 * One change sent by a client, tagged with the client's operation id.
 */
public class ClientChange<T> implements Serializable {

	private static final long serialVersionUID = -3399998686744184988L;

	private String operationId;
	private T change;

	public ClientChange(String operationId, T change) {
		this.operationId = operationId;
		this.change = change;
	}

	public String getOperationId() {
		return operationId;
	}

	public T getChange() {
		return change;
	}
}
