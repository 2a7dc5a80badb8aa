/*
 * Contact search that adds to Query's sort and pagination the query text, an archive flag and two
 * folder inclusion flags, all null or false until set.
 */
package net.ixralia.core.api.contact;

import net.ixralia.core.api.Query;

/**
 * A search of contacts: the query text and which special folders and archived contacts to include.
 */
public class ContactQuery extends Query {

	private static final long serialVersionUID = 4909822500017876518L;

	private String query;
	private boolean archive;
	private boolean includePublicCollectedFolder;
	private boolean includeDeletedUsersFolder;

	/**
	 * query and the two include flags are write-only here: no getter in this class returns them;
	 * only archive has both a getter and a setter.
	 */
	public void setQuery(String query) {
		this.query = query;
	}

	public boolean isArchive() {
		return archive;
	}

	public void setArchive(boolean archive) {
		this.archive = archive;
	}

	public void setIncludePublicCollectedFolder(boolean includePublicCollectedFolder) {
		this.includePublicCollectedFolder = includePublicCollectedFolder;
	}

	public void setIncludeDeletedUsersFolder(boolean includeDeletedUsersFolder) {
		this.includeDeletedUsersFolder = includeDeletedUsersFolder;
	}
}
