/*
 * A serializable per-domain plan for a job: its kind, its recurrence, the last and next run dates,
 * and its domain. No field is checked when set.
 */
package net.ixralia.core.api.job;

import java.io.Serializable;
import java.util.Date;

import net.ixralia.core.api.system.Domain;

/**
 * Plan of a job for one domain: its kind, its recurrence when scheduled, and its last and next
 * runs.
 */
public class JobPlanification implements Serializable {

	private static final long serialVersionUID = -2748900445083528260L;

	private PlanKind kind;
	/**
	 * setRec does not look at kind, so keeping a JobRec only on SCHEDULED plans is up to the
	 * caller.
	 */
	private JobRec rec;
	private Date lastRun;
	private Date nextRun;
	/**
	 * Job keys its plans by Domain; keeping this field equal to that key is up to the caller.
	 */
	private Domain domain;

	public PlanKind getKind() {
		return kind;
	}

	public void setKind(PlanKind kind) {
		this.kind = kind;
	}

	public JobRec getRec() {
		return rec;
	}

	public void setRec(JobRec rec) {
		this.rec = rec;
	}

	public Date getLastRun() {
		return lastRun;
	}

	public void setLastRun(Date lastRun) {
		this.lastRun = lastRun;
	}

	public Date getNextRun() {
		return nextRun;
	}

	public void setNextRun(Date nextRun) {
		this.nextRun = nextRun;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

}
