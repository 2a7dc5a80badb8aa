/*
 * Declares directory access: a query-driven find that returns a ResultList of DirectoryEntry, bulk
 * deletion of entries, and a mailbox availability check by String name. Every method takes an
 * AccessToken and may throw AuthFault or ServerFault.
 */
package net.ixralia.core.api.services;

import java.util.Collection;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.directory.DirectoryEntry;
import net.ixralia.core.api.directory.DirectoryQuery;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;

public interface IDirectory {
	ResultList<DirectoryEntry> find(AccessToken token, DirectoryQuery query)
			throws AuthFault, ServerFault;

	void delete(AccessToken token, Collection<DirectoryEntry> entries)
			throws AuthFault, ServerFault;

	boolean isMailboxAvailable(AccessToken token, String mbox)
			throws AuthFault, ServerFault;
}
