/*
 * Adds a user's id, login, delegation and full name to a Device record, each set and read through
 * plain accessors.
 */
package net.ixralia.core.api.device;

public class DeviceUser extends Device {

	private static final long serialVersionUID = 3269709442760638278L;
	/**
	 * An Integer rather than int, so it stays null until setUserId is called.
	 */
	private Integer userId;
	private String login;
	private String delegation;
	private String userFullName;

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getLogin() {
		return login;
	}

	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}

	public String getDelegation() {
		return delegation;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getUserFullName() {
		return userFullName;
	}

}
