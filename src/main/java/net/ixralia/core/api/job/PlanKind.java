package net.ixralia.core.api.job;

/**
 * How a job is planned for a domain. Only SCHEDULED plans carry a JobRec.
 */
public enum PlanKind {

	OPPORTUNISTIC, SCHEDULED, DISABLED

}
