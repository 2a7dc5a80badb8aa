/*
 * Holds a zero-based page number and a page length and derives the starting row offset from them.
 */
package net.ixralia.core.api;

import java.io.Serializable;

public class Pagination implements Serializable {

	private static final long serialVersionUID = 1166607306053061544L;

	private int page;

	private int pageLength;

	/**
	 * Page 0 with length Integer.MAX_VALUE is the unpaginated default, which isPaginated reports
	 * as false.
	 */
	public Pagination() {
		this(0, Integer.MAX_VALUE);
	}

	public Pagination(int page, int pageLength) {
		super();
		this.page = page;
		this.pageLength = pageLength;
	}

	public boolean isPaginated() {
		if (pageLength != Integer.MAX_VALUE) {
			return true;
		} else {
			return false;
		}
	}

	public int getPage() {
		return page;
	}

	public int getPageLength() {
		return pageLength;
	}

	/**
	 * The offset is page times length, so page 2 with length 25 starts at row 50 and page 0 always
	 * starts at row 0.
	 */
	public int getPageOffset() {
		return page * pageLength;
	}

}
