package net.ixralia.core.api.custom.commands;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A request to run a custom action: the action's id and its named context parameters.
 */
public class CustomActionContext implements Serializable {

	private static final long serialVersionUID = 1271381384807817041L;

	private String actionId;
	private HashMap<String, String> context;

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public HashMap<String, String> getContext() {
		return context;
	}

	public void setContext(HashMap<String, String> context) {
		this.context = context;
	}
}
