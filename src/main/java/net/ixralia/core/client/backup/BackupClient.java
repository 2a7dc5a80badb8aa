package net.ixralia.core.client.backup;

import net.ixralia.core.api.services.IBackup;
import net.ixralia.core.client.impl.AbstractClientImpl;

/**
 * Backup client; only the sign-in calls of AbstractClientImpl so far.
 */
public class BackupClient extends AbstractClientImpl implements IBackup {

	public BackupClient(String backendUrl) {
		super(backendUrl);
	}

}
