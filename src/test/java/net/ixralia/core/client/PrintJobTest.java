/*
 * Prints a month view of two calendars to PDF in portrait and checks that the returned PrintData
 * holds the page count and the data string seeded in the backend store. calendar builds a
 * CalendarInfo whose css class is "cal" followed by its id.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.CalendarInfo;
import net.ixralia.core.api.print.PrintData;
import net.ixralia.core.api.print.PrintFormat;
import net.ixralia.core.api.print.PrintLayout;
import net.ixralia.core.api.print.calendar.PrintCalendarOptions;
import net.ixralia.core.api.print.calendar.PrintCalendarView;
import net.ixralia.core.client.locators.PrintLocator;
import net.ixralia.core.client.print.PrintClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Calendar printing, through PrintClient.
 */
public class PrintJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn(
			"<store><print><printdata pages=\"2\"><data>JVBERi0xLjQK</data></printdata></print></store>");

	@Test
	public void printCalendarGivesPrintData() throws Exception {
		PrintClient client = new PrintLocator().locate(backend.url());
		PrintCalendarOptions options = new PrintCalendarOptions();
		options.setView(PrintCalendarView.MONTH);
		options.setFormat(PrintFormat.PDF);
		options.setLayout(PrintLayout.PORTRAIT);
		options.setDateBegin(1767225600000L);
		options.setDateEnd(1769904000000L);
		options.addCalendar(calendar(1, "Team"));
		options.addCalendar(calendar(2, "Rooms"));

		// The token from login goes straight into printCalendar; the assertions cover only what
		// comes back, not the options sent.
		PrintData data = client.printCalendar(client.login(LOGIN, PASSWORD, "test"), options);
		assertEquals(2, data.getPages());
		// The data is compared as the same text that was seeded, without being decoded.
		assertEquals("JVBERi0xLjQK", data.getData());
	}

	private static CalendarInfo calendar(int id, String label) {
		CalendarInfo ci = new CalendarInfo();
		ci.setId(id);
		ci.setLabel(label);
		// For example, id 2 gives "cal2".
		ci.setCssClass("cal" + id);
		return ci;
	}
}
