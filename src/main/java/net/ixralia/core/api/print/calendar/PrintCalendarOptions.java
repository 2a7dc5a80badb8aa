/*
 * Collects the settings for printing calendars, from view and output format to date range and the
 * calendars to include. The constructor fills in defaults of WEEK view, PDF, colour on, detail off
 * and LANDSCAPE with an empty calendar list, while both ends of the date range start at 0.
 */
package net.ixralia.core.api.print.calendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.ixralia.core.api.CalendarInfo;
import net.ixralia.core.api.print.PrintFormat;
import net.ixralia.core.api.print.PrintLayout;

public class PrintCalendarOptions implements Serializable {

	private static final long serialVersionUID = -1751860022291803664L;
	private PrintCalendarView view;
	private PrintFormat format;
	/**
	 * Neither setter checks that dateBegin is not after dateEnd; the pair is stored as given.
	 */
	private long dateBegin;
	private long dateEnd;
	private boolean color;
	private boolean showDetail;
	private PrintLayout layout;
	private List<CalendarInfo> calendars;

	public PrintCalendarOptions() {
		this.view = PrintCalendarView.WEEK;
		this.format = PrintFormat.PDF;
		this.color = true;
		this.showDetail = false;
		this.layout = PrintLayout.LANDSCAPE;
		this.setCalendars(new ArrayList<CalendarInfo>());
	}

	public long getDateBegin() {
		return dateBegin;
	}

	public void setDateBegin(long dateBegin) {
		this.dateBegin = dateBegin;
	}

	public long getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}

	public boolean isColor() {
		return color;
	}

	public void setColor(boolean color) {
		this.color = color;
	}

	public boolean isShowDetail() {
		return showDetail;
	}

	public void setShowDetail(boolean showDetail) {
		this.showDetail = showDetail;
	}

	public PrintCalendarView getView() {
		return view;
	}

	public void setView(PrintCalendarView view) {
		this.view = view;
	}

	public PrintFormat getFormat() {
		return format;
	}

	public void setFormat(PrintFormat format) {
		this.format = format;
	}

	/**
	 * Returns the live list, so changes through it or addCalendar are seen by every holder of
	 * these options.
	 */
	public List<CalendarInfo> getCalendars() {
		return calendars;
	}

	public void setCalendars(List<CalendarInfo> calendars) {
		this.calendars = calendars;
	}

	/**
	 * Appends to whatever list is current, so after setCalendars(null) this throws
	 * NullPointerException; duplicates are kept.
	 */
	public void addCalendar(CalendarInfo ci) {
		this.calendars.add(ci);
	}

	public PrintLayout getLayout() {
		return layout;
	}

	public void setLayout(PrintLayout layout) {
		this.layout = layout;
	}
}
