/*
 * Holds one onlyMyContacts flag, false by default; this class has a setter but no getter for it.
 */
package net.ixralia.core.api.contact;

import java.io.Serializable;

/**
 * What a contacts sync covers.
 */
public class SyncScope implements Serializable {

	private static final long serialVersionUID = -3242014860081089040L;

	private boolean onlyMyContacts;

	public void setOnlyMyContacts(boolean onlyMyContacts) {
		this.onlyMyContacts = onlyMyContacts;
	}
}
