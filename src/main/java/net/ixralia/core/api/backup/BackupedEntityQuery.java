/*
 * Bundles a backup server id, a domain name and an entity name into one serializable query object.
 */
package net.ixralia.core.api.backup;

import java.io.Serializable;

public class BackupedEntityQuery implements Serializable {

	private static final long serialVersionUID = 6056055032016293192L;

	private int backupServerId;
	private String domainName;
	private String entityName;

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public int getBackupServerId() {
		return backupServerId;
	}

	public void setBackupServerId(int backupServerId) {
		this.backupServerId = backupServerId;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		// A null argument is ignored and keeps the previous name; other values are trimmed, so "
		// bob " is stored as "bob".
		if (entityName != null) {
			this.entityName = entityName.trim();
		}
	}

}
