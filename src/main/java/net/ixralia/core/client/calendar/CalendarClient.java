/*
 * Event-sync client that passes the path "/calendar" and the services URL to its superclass.
 */
package net.ixralia.core.client.calendar;

public class CalendarClient extends AbstractEventSyncClient {

	public CalendarClient(String syncServicesUrl) {
		super("/calendar", syncServicesUrl);
		

	}

}
