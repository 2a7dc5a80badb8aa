package net.ixralia.core.api.resource;

import java.io.Serializable;

/**
 * Search for resource types by domain, label and icon. Criteria left null are not applied.
 */
public class ResourceTypeQuery implements Serializable {

	private static final long serialVersionUID = -4295286571726108566L;

	private Integer domainId;
	private String label;
	private Integer icon;

	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId(Integer domainId) {
		this.domainId = domainId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getIcon() {
		return icon;
	}

	public void setIcon(Integer icon) {
		this.icon = icon;
	}

}
