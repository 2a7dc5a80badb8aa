package net.ixralia.core.api.system;

import java.io.Serializable;

/**
 * Template for new domains, kept as the XML text the server returns.
 */
public class DomainTemplate implements Serializable {

	private static final long serialVersionUID = 2398220686024423619L;

	private String xmlString;

	public String getXmlString() {
		return xmlString;
	}

	public void setXmlString(String xmlString) {
		this.xmlString = xmlString;
	}

}
