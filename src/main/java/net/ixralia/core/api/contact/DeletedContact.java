package net.ixralia.core.api.contact;

import java.io.Serializable;

/**
 * A contact removed from a folder, known only by its id and its folder's id.
 */
public class DeletedContact implements Serializable {

	private static final long serialVersionUID = -1419517288572376285L;

	private int id;
	private int folderId;

	public DeletedContact(int id, int folderId) {
		this.id = id;
		this.folderId = folderId;
	}

	public int getId() {
		return id;
	}

	public int getFolderId() {
		return folderId;
	}
}
