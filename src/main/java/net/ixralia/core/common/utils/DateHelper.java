package net.ixralia.core.common.utils;

import java.util.Date;

/**
 * Dates travel as milliseconds since the epoch, so a date reads back to the same instant.
 */
public final class DateHelper {

	private DateHelper() {
	}

	public static String asString(Date d) {
		return d == null ? null : Long.toString(d.getTime());
	}

	public static Date asDate(String s) {
		if (s == null || s.isEmpty()) {
			return null;
		}
		return new Date(Long.parseLong(s));
	}
}
