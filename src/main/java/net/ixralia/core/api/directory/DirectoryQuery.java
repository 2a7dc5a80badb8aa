/*
 * Filter for directory searches by name, entry types, domain, delegation, included and excluded
 * entity ids, archive and system flags, sorted by name ascending by default.
 */
package net.ixralia.core.api.directory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ixralia.core.api.Order;
import net.ixralia.core.api.Query;
import net.ixralia.core.api.Sort;

public class DirectoryQuery extends Query {

	private static final long serialVersionUID = -6526461349501521869L;
	private String name;
	private Set<DirectoryEntryType> types;
	private Integer domainId;
	private String delegation;
	private List<Integer> excludeEntityIds;
	private List<Integer> includeEntityIds;
	/**
	 * A Boolean that stays null until setArchive is called, unlike the primitive systemIncluded,
	 * which starts false.
	 */
	private Boolean archive;
	private boolean systemIncluded;

	/**
	 * The type set is seeded with every DirectoryEntryType value, so a fresh query covers all four
	 * types; both id lists start empty rather than null.
	 */
	public DirectoryQuery() {
		this.sort = new Sort("name", Order.asc);
		this.types = new HashSet<DirectoryEntryType>();
		for (DirectoryEntryType det : DirectoryEntryType.values()) {
			this.types.add(det);
		}
		this.excludeEntityIds = new ArrayList<Integer>();
		this.includeEntityIds = new ArrayList<Integer>();
		this.systemIncluded = false;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<DirectoryEntryType> getTypes() {
		return types;
	}

	/**
	 * Replaces the whole set, which is how a caller narrows the types; after a null here, addType
	 * throws NullPointerException.
	 */
	public void setType(Set<DirectoryEntryType> types) {
		this.types = types;
	}

	/**
	 * On a fresh query this changes nothing, since the set already holds every type; it only
	 * widens a set given to setType.
	 */
	public void addType(DirectoryEntryType type) {
		this.types.add(type);
	}

	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId(Integer domainId) {
		this.domainId = domainId;
	}

	public String getDelegation() {
		return delegation;
	}

	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}

	public List<Integer> getExcludeEntityIds() {
		return excludeEntityIds;
	}

	public void setExcludeEntityIds(List<Integer> excludeEntityIds) {
		this.excludeEntityIds = excludeEntityIds;
	}

	public List<Integer> getIncludeEntityIds() {
		return includeEntityIds;
	}

	public void setIncludeEntityIds(List<Integer> includeEntityIds) {
		this.includeEntityIds = includeEntityIds;
	}

	public Boolean isArchive() {
		return archive;
	}

	public void setArchive(Boolean archive) {
		this.archive = archive;
	}

	public boolean isSystemIncluded() {
		return systemIncluded;
	}

	public void setSystemIncluded(boolean systemIncluded) {
		this.systemIncluded = systemIncluded;
	}
}
