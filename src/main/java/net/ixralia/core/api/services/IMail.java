package net.ixralia.core.api.services;

import java.util.List;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.mail.MailFolder;

public interface IMail {

	public int getUnreadMailCount(AccessToken token)
			throws ServerFault, AuthFault;

	public List<MailFolder> getFolders(AccessToken token)
			throws ServerFault, AuthFault;
	
	/**
	 * This overload takes a mailbox String, while the one-argument form takes none.
	 */
	public List<MailFolder> getFolders(AccessToken token, final String mailbox)
			throws ServerFault, AuthFault;
}
