package net.ixralia.core.api.job;

import java.util.EnumSet;
import java.util.Set;

import net.ixralia.core.api.Query;
import net.ixralia.core.api.system.Domain;

/**
 * Search for job executions, by job, execution id, domain and statuses. An id of 0 means any
 * execution; statuses start as the set of every status.
 */
public class JobExecutionQuery extends Query {

	private static final long serialVersionUID = 4828348720210976738L;

	private int id;
	private String jobId;
	private Domain domain;
	private Set<BluejobExitStatus> statuses;

	public JobExecutionQuery() {
		this.statuses = EnumSet.allOf(BluejobExitStatus.class);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	public Set<BluejobExitStatus> getStatuses() {
		return statuses;
	}

}
