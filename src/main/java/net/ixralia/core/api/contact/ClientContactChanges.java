package net.ixralia.core.api.contact;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import net.ixralia.core.api.common.ClientChange;

/**
 * Contacts updated and removed by a client, each tagged with its operation id. Both collections
 * stay null until set.
 */
public class ClientContactChanges implements Serializable {

	private static final long serialVersionUID = -4062024656999271894L;

	private List<ClientChange<Contact>> updated;
	private Set<ClientChange<DeletedContact>> removed;

	public List<ClientChange<Contact>> getUpdated() {
		return updated;
	}

	public void setUpdated(List<ClientChange<Contact>> updated) {
		this.updated = updated;
	}

	public Set<ClientChange<DeletedContact>> getRemoved() {
		return removed;
	}

	public void setRemoved(Set<ClientChange<DeletedContact>> removed) {
		this.removed = removed;
	}
}
