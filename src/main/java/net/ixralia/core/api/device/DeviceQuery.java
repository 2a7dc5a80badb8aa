/*
 * Holds query parameters for device lookups: user, partnership, type and device id filters, on top
 * of the inherited sort and pagination.
 */
package net.ixralia.core.api.device;

import net.ixralia.core.api.Order;
import net.ixralia.core.api.Pagination;
import net.ixralia.core.api.Query;
import net.ixralia.core.api.Sort;

public class DeviceQuery extends Query {

	private static final long serialVersionUID = 6083919876103534520L;

	private String user;
	private boolean partnership;
	private String type;
	private String deviceId;
	private boolean withLastSync;

	/**
	 * Sort gets a null field in ascending order, pagination a default instance, and withLastSync
	 * starts true; partnership stays false and the string filters stay null until set.
	 */
	public DeviceQuery() {
		this.sort = new Sort(null, Order.asc);
		this.pagination = new Pagination();
		this.withLastSync = true;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public void setPartnership(boolean partnership) {
		this.partnership = partnership;
	}

	public boolean getPartnership() {
		return partnership;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public boolean isWithLastSync() {
		return withLastSync;
	}

	public void setWithLastSync(boolean withLastSync) {
		this.withLastSync = withLastSync;
	}

}
