/*
 * Shared base for search requests: subclasses inherit a sort and a pagination, both null until
 * set, and these accessors store and return them unchanged.
 */
package net.ixralia.core.api;

import java.io.Serializable;

/**
 * Base of the queries: an optional sort and a pagination.
 */
public abstract class Query implements Serializable {

	private static final long serialVersionUID = -2394851768342519634L;

	protected Sort sort;
	protected Pagination pagination;

	public Sort getSort() {
		return sort;
	}

	public void setSort(Sort sort) {
		this.sort = sort;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}
}
