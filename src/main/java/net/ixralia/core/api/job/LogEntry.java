/*
 * A serializable holder for one job log line: its text, a timestamp, a severity, a locale and an
 * offset. There is no constructor, so content, severity and locale start null, and timestamp and
 * offset start at 0.
 */
package net.ixralia.core.api.job;

import java.io.Serializable;

/**
 * One line of a job execution's log, in one locale.
 */
public class LogEntry implements Serializable {

	private static final long serialVersionUID = -4785647595772693942L;

	private String content;
	private long timestamp;
	private EntryLogLevel severity;
	/**
	 * Kept as a plain String rather than java.util.Locale, so no format is checked when it is set.
	 */
	private String locale;
	private int offset;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public EntryLogLevel getSeverity() {
		return severity;
	}

	public void setSeverity(EntryLogLevel severity) {
		this.severity = severity;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

}
