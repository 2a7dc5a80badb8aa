package net.ixralia.core.api.job;

/**
 * Severity of one job log line, read back by its constant name.
 */
public enum EntryLogLevel {

	INFO, WARNING, ERROR

}
