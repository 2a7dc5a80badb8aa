/*
 * Bundles the output of a contacts sync: contacts updated, contacts removed, the sync timestamp
 * and the results of the client's own changes, all null until set.
 */
package net.ixralia.core.api.contact;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

import net.ixralia.core.api.common.ChangeResult;

/**
 * Contacts updated and removed since the last sync, with the results of the client's changes.
 * All fields stay null until set.
 */
public class ContactChanges implements Serializable {

	private static final long serialVersionUID = 6588010852206150868L;

	private List<Contact> updated;
	/**
	 * DeletedContact does not override equals or hashCode, so this Set compares by identity and
	 * two objects with the same ids both stay in it.
	 */
	private Set<DeletedContact> removed;
	/**
	 * The Date is stored and returned by reference, so changing it after setLastSync changes the
	 * value this object holds.
	 */
	private Date lastSync;
	private List<ChangeResult> changeResults;

	public List<Contact> getUpdated() {
		return updated;
	}

	public void setUpdated(List<Contact> updated) {
		this.updated = updated;
	}

	public Set<DeletedContact> getRemoved() {
		return removed;
	}

	public void setRemoved(Set<DeletedContact> removed) {
		this.removed = removed;
	}

	public Date getLastSync() {
		return lastSync;
	}

	public void setLastSync(Date lastSync) {
		this.lastSync = lastSync;
	}

	public List<ChangeResult> getChangeResults() {
		return changeResults;
	}

	public void setChangeResults(List<ChangeResult> changeResults) {
		this.changeResults = changeResults;
	}
}
