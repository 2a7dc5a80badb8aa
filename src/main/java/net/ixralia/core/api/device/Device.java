/*
 * Mutable bean on top of Entity for a device that synchronises with the server, made of plain
 * get/set pairs with no logic. Each field is null until set.
 */
package net.ixralia.core.api.device;

import java.util.Date;

import net.ixralia.core.api.Entity;

/**
 * Mobile device that synchronises with the server, with its owner, type, first and last sync
 * and permission ids.
 */
public class Device extends Entity {

	private static final long serialVersionUID = 746934217937920745L;

	private String identifier;
	/**
	 * Integer, so a device with no owner set holds null.
	 */
	private Integer owner;
	private String type;
	/**
	 * firstSync and lastSync are Dates stored and returned by reference, and nothing here checks
	 * that firstSync comes before lastSync.
	 */
	private Date firstSync;
	private Date lastSync;
	/**
	 * permsDeviceId and permsPolicy are nullable Integers set apart from each other; nothing links
	 * one to the other.
	 */
	private Integer permsDeviceId;
	private Integer permsPolicy;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Integer getOwner() {
		return owner;
	}

	public void setOwner(Integer owner) {
		this.owner = owner;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getFirstSync() {
		return firstSync;
	}

	public void setFirstSync(Date firstSync) {
		this.firstSync = firstSync;
	}

	public Date getLastSync() {
		return lastSync;
	}

	public void setLastSync(Date lastSync) {
		this.lastSync = lastSync;
	}

	public Integer getPermsDeviceId() {
		return permsDeviceId;
	}

	public void setPermsDeviceId(Integer permsDeviceId) {
		this.permsDeviceId = permsDeviceId;
	}

	public Integer getPermsPolicy() {
		return permsPolicy;
	}

	public void setPermsPolicy(Integer permsPolicy) {
		this.permsPolicy = permsPolicy;
	}

}
