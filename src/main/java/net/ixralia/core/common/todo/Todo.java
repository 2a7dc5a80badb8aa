/*
 * A serializable bean holding one to-do's fields with plain getters and setters. No setter checks
 * its value, so percent and priority accept any int, and title, description and deadline may be
 * null.
 */
package net.ixralia.core.common.todo;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A to-do: title, description, priority, completion percentage and deadline. An id of 0 means
 * not stored yet.
 */
public class Todo implements Serializable {

	private static final long serialVersionUID = 7809969033015178917L;

	private int id;
	private String title;
	private String description;
	private int percent;
	private int priority;
	private Calendar deadline;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Calendar getDeadline() {
		return deadline;
	}

	public void setDeadline(Calendar deadline) {
		this.deadline = deadline;
	}

}
