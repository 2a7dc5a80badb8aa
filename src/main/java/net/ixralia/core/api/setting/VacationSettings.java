package net.ixralia.core.api.setting;

import java.io.Serializable;
import java.util.Date;

/**
 * Out-of-office reply of a mailbox: whether it is on, its subject and text, and an optional
 * start and end date.
 */
public class VacationSettings implements Serializable {

	private static final long serialVersionUID = 4249607289894972649L;

	private boolean enabled;
	private String subject;
	private String text;
	private Date start;
	private Date end;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}

}
