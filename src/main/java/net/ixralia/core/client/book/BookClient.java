package net.ixralia.core.client.book;

import net.ixralia.core.api.services.IAddressBook;
import net.ixralia.core.client.impl.AbstractClientImpl;

/**
 * Address book client; only the sign-in calls of AbstractClientImpl so far.
 */
public class BookClient extends AbstractClientImpl implements IAddressBook {

	public BookClient(String backendUrl) {
		super(backendUrl);
	}

}
