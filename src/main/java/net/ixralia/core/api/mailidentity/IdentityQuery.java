package net.ixralia.core.api.mailidentity;

import net.ixralia.core.api.Query;

/**
 * Criteria to find identities, by mailbox entity id and by user id.
 */
public class IdentityQuery extends Query {

	private static final long serialVersionUID = -5462480066970360264L;

	private Integer mailbox;
	private Integer userId;

	public Integer getMailbox() {
		return mailbox;
	}

	public void setMailbox(Integer mailbox) {
		this.mailbox = mailbox;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
