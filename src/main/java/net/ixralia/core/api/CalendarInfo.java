package net.ixralia.core.api;

import java.io.Serializable;

/**
 * Calendar to print: its id, label and the CSS class that colours it.
 */
public class CalendarInfo implements Serializable {

	private static final long serialVersionUID = 7031104146080570503L;

	private int id;
	private String label;
	private String cssClass;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

}
