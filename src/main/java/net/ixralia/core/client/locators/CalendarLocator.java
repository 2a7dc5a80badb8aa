/*
 * Instance method that creates a fresh CalendarClient for the given services URL on each call.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.calendar.CalendarClient;

public class CalendarLocator {

	public CalendarClient locate(String syncServicesUrl) {
		return new CalendarClient(syncServicesUrl);
	}
}
