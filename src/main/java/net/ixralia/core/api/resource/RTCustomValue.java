package net.ixralia.core.api.resource;

import java.io.Serializable;

/**
 * The value a resource gives to one custom property of its type, kept as text.
 */
public class RTCustomValue implements Serializable {

	private static final long serialVersionUID = 6447958801332907899L;

	private int id;
	private RTCustomProperty property;
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public RTCustomProperty getProperty() {
		return property;
	}

	public void setProperty(RTCustomProperty property) {
		this.property = property;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
