package net.ixralia.core.client.calendar;

import net.ixralia.core.api.services.ICalendar;
import net.ixralia.core.client.impl.AbstractClientImpl;

/**
 * Base of the event synchronisation clients (calendar, to-dos). The subclasses name their own
 * paths in full, so the path prefix they pass is not kept.
 */
public abstract class AbstractEventSyncClient extends AbstractClientImpl implements ICalendar {

	protected AbstractEventSyncClient(String pathPrefix, String backendUrl) {
		super(backendUrl);
	}

}
