/*
 * Carries a domain name, the backup server host and a flag telling whether the domain exists.
 */
package net.ixralia.core.api.backup;

import java.io.Serializable;

import net.ixralia.core.api.system.Host;

public class BackupedDomain implements Serializable {

	private static final long serialVersionUID = -4080204726824972302L;
	private String domainName;
	/**
	 * Starts false, so a new instance reports the domain as not existing until the setter is
	 * called.
	 */
	private boolean domainExist = false;
	private Host backupServer;

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public Host getBackupServer() {
		return backupServer;
	}

	public void setBackupServer(Host backupServer) {
		this.backupServer = backupServer;
	}

	public boolean isDomainExist() {
		return domainExist;
	}

	public void setDomainExist(boolean domainExist) {
		this.domainExist = domainExist;
	}

}
