/*
 * Static converters between User or Group objects and DirectoryEntry, tagging each entry with its
 * type.
 */
package net.ixralia.core.api.directory;

import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.user.User;

public final class DEHelper {

	public static final DirectoryEntry from(User u) {
		DirectoryEntry de = new DirectoryEntry();
		de.setType(DirectoryEntryType.USER);
		de.setLogin(u.getLogin());
		de.setEntityId(u.getEntityId());
		de.setId(u.getId());
		de.setDisplayName(u.getDisplayName());
		de.setDomain(u.getDomain());
		de.setArchived(u.isArchived());
		return de;
	}

	/**
	 * The group name fills both login and display name, and archived is always false.
	 */
	public static final DirectoryEntry from(Group g) {
		DirectoryEntry de = new DirectoryEntry();
		de.setType(DirectoryEntryType.GROUP);
		de.setLogin(g.getName());
		de.setEntityId(g.getEntityId());
		de.setId(g.getId());
		de.setDisplayName(g.getName());
		de.setDomain(g.getDomain());
		de.setArchived(false);
		return de;
	}

	/**
	 * Returns null for any non-USER entry; display name and domain are not copied back.
	 */
	public static final User toUser(DirectoryEntry de) {
		if (de.getType() != DirectoryEntryType.USER) {
			return null;
		}
		User u = new User();
		u.setEntityId(de.getEntityId());
		u.setId(de.getId());
		u.setLogin(de.getLogin());
		u.setArchived(de.isArchived());
		return u;
	}

	/**
	 * Returns null unless the entry is GROUP; the entry's login becomes the group name.
	 */
	public static final Group toGroup(DirectoryEntry de) {
		if (de.getType() != DirectoryEntryType.GROUP) {
			return null;
		}
		Group g = new Group();
		g.setEntityId(de.getEntityId());
		g.setId(de.getId());
		g.setName(de.getLogin());
		return g;
	}

}
