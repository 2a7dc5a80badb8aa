package net.ixralia.core.api.contact;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

import net.ixralia.core.api.common.ChangeResult;

/**
 * Address book folders updated and removed since the last sync, with the results of the client's
 * changes. All fields stay null until set.
 */
public class FolderChanges implements Serializable {

	private static final long serialVersionUID = 4268600041956907774L;

	private List<Folder> updated;
	private Set<Integer> removed;
	private Date lastSync;
	private List<ChangeResult> changeResults;

	public List<Folder> getUpdated() {
		return updated;
	}

	public void setUpdated(List<Folder> updated) {
		this.updated = updated;
	}

	public Set<Integer> getRemoved() {
		return removed;
	}

	public void setRemoved(Set<Integer> removed) {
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
