package net.ixralia.core.api.job;

/**
 * Whether a job runs once for the whole system or once per domain.
 */
public enum JobKind {

	GLOBAL, MULTIDOMAIN

}
