/*
 * Declares job management. Jobs are found by JobQuery or by String id, updated, and started by id,
 * and their executions are listed, deleted and inspected through logs. getLocalizedLogs and
 * getLiveLogs both return log entries grouped in a Map keyed by String. Every method takes an
 * AccessToken and may throw ServerFault or AuthFault.
 */
package net.ixralia.core.api.services;

import java.util.List;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.job.Job;
import net.ixralia.core.api.job.JobExecution;
import net.ixralia.core.api.job.JobExecutionQuery;
import net.ixralia.core.api.job.JobQuery;
import net.ixralia.core.api.job.LogEntry;
import net.ixralia.core.api.system.Domain;

public interface IJob {

	/**
	 * Active executions are selected by Domain here.
	 */
	public ResultList<JobExecution> getActiveJobs(AccessToken accessToken, Domain d)
			throws ServerFault, AuthFault;

	public ResultList<Job> findJobs(AccessToken accessToken, JobQuery jobQuery)
			throws ServerFault, AuthFault;

	public ResultList<JobExecution> findExecutions(AccessToken accessToken,
			JobExecutionQuery execQuery) throws ServerFault, AuthFault;

	public Job getJobFromId(AccessToken accessToken, String id) throws ServerFault,
			AuthFault;

	/**
	 * updateJob returns nothing, unlike update methods elsewhere in these services, such as those
	 * for groups and mailshares, which return the updated object.
	 */
	public void updateJob(AccessToken accessToken, Job job)
			throws ServerFault, AuthFault;

	public void deleteExecution(AccessToken accessToken, JobExecution exec)
			throws ServerFault, AuthFault;

	public Map<String, List<LogEntry>> getLocalizedLogs(AccessToken accessToken,
			JobExecution exec) throws ServerFault, AuthFault;

	public void start(AccessToken accessToken, String jobId) throws ServerFault, AuthFault;

	/**
	 * getActiveJob selects by a job id String but still returns a ResultList. getActiveJobs selects
	 * by Domain.
	 */
	public ResultList<JobExecution> getActiveJob(AccessToken accessToken, String jobId)
			throws ServerFault, AuthFault;

	/**
	 * Takes the JobExecution plus an int from value that getLocalizedLogs does not take.
	 */
	public Map<String, List<LogEntry>> getLiveLogs(AccessToken accessToken,
			JobExecution exec, int from) throws ServerFault, AuthFault;
}
