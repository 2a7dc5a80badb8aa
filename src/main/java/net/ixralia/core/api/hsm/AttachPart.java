package net.ixralia.core.api.hsm;

import java.io.Serializable;

/**
 * One attachment of a rendered low tier message: where to fetch it and its file name.
 */
public class AttachPart implements Serializable {

	private static final long serialVersionUID = -5656394777456292440L;

	private String address;
	private String fileName;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
