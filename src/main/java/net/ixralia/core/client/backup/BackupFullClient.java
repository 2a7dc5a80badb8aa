package net.ixralia.core.client.backup;

import net.ixralia.core.api.services.IBackupFull;
import net.ixralia.core.client.impl.AbstractClientImpl;

/**
 * Full backup client; only the sign-in calls of AbstractClientImpl so far.
 */
public class BackupFullClient extends AbstractClientImpl implements IBackupFull {

	public BackupFullClient(String backendUrl) {
		super(backendUrl);
	}

}
