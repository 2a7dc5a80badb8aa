/*
 * Keeps a linked list of results together with a total match count that may be larger than the
 * list itself.
 */
package net.ixralia.core.api;

import java.util.Collection;
import java.util.LinkedList;

public class ResultList<E> extends LinkedList<E> {

	private static final long serialVersionUID = 1571946240042023595L;

	private long numFound;

	public ResultList() {
		super();
		numFound = 0;
	}

	public ResultList(Collection<? extends E> c) {
		super(c);
	}

	public void setNumFound(long numFound) {
		this.numFound = numFound;
	}

	public long getNumFound() {
		// Zero counts as unset, so the list size is returned instead; the copy constructor also
		// leaves the count at zero.
		if (numFound == 0) {
			return size();
		}
		return numFound;
	}
}
