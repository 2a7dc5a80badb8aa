package net.ixralia.core.api.mail;

import java.io.Serializable;

/**
 * Folder of a mailbox, by name, and whether it can be selected to hold messages.
 */
public class MailFolder implements Serializable {

	private static final long serialVersionUID = 1672127277392092289L;

	private String name;
	private boolean selectable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

}
