/*
 * Stores four integer levels (access, read, write and admin), all zero by default, and can fold
 * another set of levels into itself.
 */
package net.ixralia.core.api.acl;

import java.io.Serializable;

public class Rights implements Serializable {

	private static final long serialVersionUID = 8004667716362420671L;

	private int access;
	private int read;
	private int write;
	private int admin;

	public Rights() {
		this.access = 0;
		this.read = 0;
		this.write = 0;
		this.admin = 0;
	}

	public Rights(int access, int read, int write, int admin) {
		this.access = access;
		this.read = read;
		this.write = write;
		this.admin = admin;
	}

	public void setAccess(int access) {
		this.access = access;
	}

	public int getAccess() {
		return access;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getRead() {
		return read;
	}

	public void setWrite(int write) {
		this.write = write;
	}

	public int getWrite() {
		return write;
	}

	public void setAdmin(int admin) {
		this.admin = admin;
	}

	public int getAdmin() {
		return admin;
	}

	/**
	 * Keeps the larger value of each level, so merging access 1 and write 2 with read 1 and write
	 * 1 gives access 1, read 1, write 2 and admin 0. A null argument throws NullPointerException.
	 */
	public void merge(Rights r) {
		this.access = Math.max(this.access, r.getAccess());
		this.read = Math.max(this.read, r.getRead());
		this.write = Math.max(this.write, r.getWrite());
		this.admin = Math.max(this.admin, r.getAdmin());
	}

	@Override
	public String toString() {
		// Each part starts with a space, so the text begins with " access: ".
		StringBuilder sb = new StringBuilder();
		sb.append(" access: ").append(access);
		sb.append(" read: ").append(read);
		sb.append(" write: ").append(write);
		sb.append(" admin: ").append(admin);
		return sb.toString();
	}
}
