/*
 * Declares one call that produces PrintData for a calendar from PrintCalendarOptions, throwing
 * ServerFault or AuthFault.
 */
package net.ixralia.core.api.services;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.print.PrintData;
import net.ixralia.core.api.print.calendar.PrintCalendarOptions;

public interface IPrint {

	PrintData printCalendar(AccessToken token, PrintCalendarOptions options)
			throws ServerFault, AuthFault;

}
