package net.ixralia.core.api.hsm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.ixralia.core.api.mail.MailFolder;

/**
 * When messages move to the low storage tier: after a number of days, except in the excluded
 * folders. The folder list starts empty and is filled in place.
 */
public class StorageTierPolicy implements Serializable {

	private static final long serialVersionUID = 8275917785137324916L;

	private Integer daysBeforeMove;
	private List<MailFolder> excludedFolders;

	public StorageTierPolicy() {
		this.excludedFolders = new ArrayList<MailFolder>();
	}

	public Integer getDaysBeforeMove() {
		return daysBeforeMove;
	}

	public void setDaysBeforeMove(Integer daysBeforeMove) {
		this.daysBeforeMove = daysBeforeMove;
	}

	public List<MailFolder> getExcludedFolders() {
		return excludedFolders;
	}

}
