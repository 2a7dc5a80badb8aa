package net.ixralia.core.api.job;

import java.io.Serializable;

/**
 * Recurrence of a scheduled job, as a cron string.
 */
public class JobRec implements Serializable {

	private static final long serialVersionUID = 8752027754493246405L;

	private String cronString;

	public String getCronString() {
		return cronString;
	}

	public void setCronString(String cronString) {
		this.cronString = cronString;
	}

}
