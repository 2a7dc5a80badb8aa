/*
 * Identifies a removed distribution list by its id and the address book it belonged to.
 */
package net.ixralia.core.api.distributionlist;

import java.io.Serializable;

public class DeletedDistList implements Serializable {

	private static final long serialVersionUID = -2086731935248033148L;

	private int id;

	private Integer addressbookId;

	public DeletedDistList(int id, Integer addressbookId) {
		this.id = id;
		this.addressbookId = addressbookId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getAddressbookId() {
		return addressbookId;
	}

	public void setAddressbookId(Integer addressbookId) {
		this.addressbookId = addressbookId;
	}
	
	/**
	 * Equality and hash use only id: records (5, 1) and (5, 2) are equal, so a Set keeps just one
	 * of them.
	 */
	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact-class test means a subclass instance never equals a plain DeletedDistList.
		if (getClass() != obj.getClass())
			return false;
		DeletedDistList other = (DeletedDistList) obj;
		if (id != other.id)
			return false;
		return true;
	}
}
