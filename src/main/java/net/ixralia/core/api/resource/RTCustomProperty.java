package net.ixralia.core.api.resource;

import java.io.Serializable;

/**
 * A custom property declared by a resource type: its label and the kind of value it holds.
 */
public class RTCustomProperty implements Serializable {

	private static final long serialVersionUID = 3667636745976754964L;

	private int id;
	private int domainId;
	private String label;
	private RTCustomPropertyType type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDomainId() {
		return domainId;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public RTCustomPropertyType getType() {
		return type;
	}

	public void setType(RTCustomPropertyType type) {
		this.type = type;
	}

}
