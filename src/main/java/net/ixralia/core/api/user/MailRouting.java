package net.ixralia.core.api.user;

/**
 * Mail routing model
 * 
 * 
 * Example : <ul> <li><b>INTERNAL</b> : IxraLia handles the mailbox</li> <li><b>EXTERNAL</b> :
 * Mails are sent to default email</li> <li><b>NONE</b> :
 * Reserved account. Probably system mailbox</li> </ul>
 *
 */
public enum MailRouting {
    /**
     * User.getBoxName treats EXTERNAL specially, and User.getDefaultEmail does the same for NONE.
     */
    INTERNAL, EXTERNAL, NONE;
}
