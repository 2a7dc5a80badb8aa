/*
 * Bundles a distribution list sync result: updated lists, removal records, the sync time and
 * per-change results; every field is null until set.
 */
package net.ixralia.core.api.distributionlist;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

import net.ixralia.core.api.common.ChangeResult;

public class DistListChanges implements Serializable {

	private static final long serialVersionUID = -9118612599100970847L;

	private List<DistributionList> updated;

	/**
	 * Because DeletedDistList compares by id alone, two removals of the same id with different
	 * address books collapse into one entry here.
	 */
	private Set<DeletedDistList> removed;

	private Date lastSync;

	private List<ChangeResult> changeResults;

	public List<DistributionList> getUpdated() {
		return updated;
	}

	public void setUpdated(List<DistributionList> updated) {
		this.updated = updated;
	}

	public Set<DeletedDistList> getRemoved() {
		return removed;
	}

	public void setRemoved(Set<DeletedDistList> removed) {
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
