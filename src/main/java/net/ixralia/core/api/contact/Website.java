/*
 * Immutable wrapper around one URL string set at construction; Contact keeps these in a
 * label-keyed map.
 */
package net.ixralia.core.api.contact;

import java.io.Serializable;

/**
 * A website of a contact.
 */
public class Website implements Serializable {

	private static final long serialVersionUID = 8618429637635048356L;

	private String url;

	public Website(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
