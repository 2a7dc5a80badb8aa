/*
 * Holds a dotted major.minor.release version as three strings plus an optional display name, with
 * checks for validity and stability and two formatted forms.
 */
package net.ixralia.core.api;

import java.io.Serializable;

public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 4370894843299665706L;

	private String major;

	private String minor;

	private String release;

	private String displayName;

	public VersionInfo() {

	}

	/**
	 * @param version
	 *            like 1.3.2
	 */
	public VersionInfo(String version) {
		String[] v = version.split("\\.");
		setMajor(v[0]);
		setMinor(v[1]);
		setRelease(v[2]);
	}

	public VersionInfo(String version, String displayName) {
		String[] v = version.split("\\.");
		setMajor(v[0]);
		setMinor(v[1]);
		setRelease(v[2]);
		this.displayName = displayName;

	}

	public boolean isValid() {
		// Any parse failure, including a null part, lands in the catch and yields false; "1.3.0"
		// is also invalid because the release must be above zero.
		try {
			int iMajor = Integer.parseInt(getMajor());
			int iMinor = Integer.parseInt(getMinor());
			int iRelease = Integer.parseInt(getRelease());
			if (iMajor < 0 || iMinor < 0 || iRelease <= 0) {
				return false;
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean isStable() {
		// Stable means the minor part is exactly "0", as in 2.0.5; a null minor throws
		// NullPointerException.
		return minor.equals("0");
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getMinor() {
		return minor;
	}

	public void setMinor(String minor) {
		this.minor = minor;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	@Override
	public String toString() {
		return getMajor() + "." + getMinor() + "." + getRelease();
	}

	public String getFullString() {
		// With a display name the result reads "Name - 1.3.2"; without one it matches toString.
		return ((displayName != null) ? displayName + " - " : "") + getMajor() + "." + getMinor() + "." + getRelease();
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

}
