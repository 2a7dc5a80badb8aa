/*
 * A serializable record of one job run: the job by its string id, the domain, the start and end
 * dates, the exit status and an execution group name. There is no constructor, so every reference
 * field starts null and id starts at 0.
 */
package net.ixralia.core.api.job;

import java.io.Serializable;
import java.util.Date;

import net.ixralia.core.api.system.Domain;

/**
 * One run of a job in a domain, with its dates and exit status.
 */
public class JobExecution implements Serializable {

	private static final long serialVersionUID = -234152532241103975L;

	/**
	 * As a primitive, an unset id reads as 0, the value JobExecutionQuery treats as any execution.
	 */
	private int id;
	private String jobId;
	private Domain domain;
	/**
	 * Date is mutable, and the accessors pass the same object in and out, so changing that Date
	 * later also changes this execution.
	 */
	private Date startDate;
	private Date endDate;
	private BluejobExitStatus status;
	private String execGroup;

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

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public BluejobExitStatus getStatus() {
		return status;
	}

	public void setStatus(BluejobExitStatus status) {
		this.status = status;
	}

	public String getExecGroup() {
		return execGroup;
	}

	public void setExecGroup(String execGroup) {
		this.execGroup = execGroup;
	}

}
