package net.ixralia.core.api.job;

/**
 * Outcome of a job execution, written and read back by its constant name.
 */
public enum BluejobExitStatus {

	IN_PROGRESS, SUCCESS, COMPLETED_WITH_WARNINGS, FAILURE

}
