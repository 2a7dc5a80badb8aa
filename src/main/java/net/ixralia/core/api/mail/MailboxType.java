package net.ixralia.core.api.mail;

/**
 * The type of the mailbox
 */
public enum MailboxType {

	/**
	 * Values returned by getMailboxType; Mailshare always reports MAILSHARE.
	 */
	USER, MAILSHARE, GROUP

}
