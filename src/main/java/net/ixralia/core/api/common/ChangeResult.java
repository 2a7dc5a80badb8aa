package net.ixralia.core.api.common;

import java.io.Serializable;

/**
 * Outcome of one operation of a batch of changes, with its fault when it failed.
 */
public class ChangeResult implements Serializable {

	private static final long serialVersionUID = 8812617045839722215L;

	private String operationId;
	private String id;
	private String result;
	private OperationFault sf;

	public ChangeResult(String operationId, String id, String result) {
		this.operationId = operationId;
		this.id = id;
		this.result = result;
	}

	public String getOperationId() {
		return operationId;
	}

	public String getId() {
		return id;
	}

	public String getResult() {
		return result;
	}

	public OperationFault getSf() {
		return sf;
	}

	public void setSf(OperationFault sf) {
		this.sf = sf;
	}
}
