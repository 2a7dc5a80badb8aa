package net.ixralia.core.api.hsm;

import java.io.Serializable;

/**
 * Result of moving a message between storage tiers: its id on the low tier and its IMAP uid.
 */
public class TierChangeResult implements Serializable {

	private static final long serialVersionUID = -8286122917537313637L;

	private String hsmId;
	private Integer imapUid;

	public String getHsmId() {
		return hsmId;
	}

	public void setHsmId(String hsmId) {
		this.hsmId = hsmId;
	}

	public Integer getImapUid() {
		return imapUid;
	}

	public void setImapUid(Integer imapUid) {
		this.imapUid = imapUid;
	}

}
