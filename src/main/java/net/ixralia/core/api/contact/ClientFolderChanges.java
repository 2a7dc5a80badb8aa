package net.ixralia.core.api.contact;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import net.ixralia.core.api.common.ClientChange;

/**
 * Address book folders updated and removed by a client, each tagged with its operation id;
 * removals carry only the folder id. Both collections stay null until set.
 */
public class ClientFolderChanges implements Serializable {

	private static final long serialVersionUID = 3073696887290458402L;

	private List<ClientChange<Folder>> updated;
	private Set<ClientChange<Integer>> removed;

	public List<ClientChange<Folder>> getUpdated() {
		return updated;
	}

	public void setUpdated(List<ClientChange<Folder>> updated) {
		this.updated = updated;
	}

	public Set<ClientChange<Integer>> getRemoved() {
		return removed;
	}

	public void setRemoved(Set<ClientChange<Integer>> removed) {
		this.removed = removed;
	}
}
