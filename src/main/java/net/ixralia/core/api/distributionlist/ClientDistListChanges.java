/*
 * Carries updated distribution lists and removal records, each wrapped in ClientChange; both
 * collections are null until their setters run.
 */
package net.ixralia.core.api.distributionlist;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import net.ixralia.core.api.common.ClientChange;

public class ClientDistListChanges implements Serializable {

	private static final long serialVersionUID = -8894577263716660956L;
	private List<ClientChange<DistributionList>> updated;
	/**
	 * Being a Set, it keeps removal entries that are equal under ClientChange's equals only once.
	 */
	private Set<ClientChange<DeletedDistList>> removed;

	public List<ClientChange<DistributionList>> getUpdated() {
		return updated;
	}

	public void setUpdated(List<ClientChange<DistributionList>> updated) {
		this.updated = updated;
	}

	public Set<ClientChange<DeletedDistList>> getRemoved() {
		return removed;
	}

	public void setRemoved(Set<ClientChange<DeletedDistList>> removed) {
		this.removed = removed;
	}

}
