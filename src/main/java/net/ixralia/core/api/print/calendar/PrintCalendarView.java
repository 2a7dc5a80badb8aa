/*
 * Calendar view to print; PrintCalendarOptions defaults to WEEK.
 */
package net.ixralia.core.api.print.calendar;

public enum PrintCalendarView {

    DAY, WEEK, MONTH, AGENDA;
}
