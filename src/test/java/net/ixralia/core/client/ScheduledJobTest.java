/*
 * Works through scheduled jobs against a seeded store of two jobs and three executions. It finds
 * and fetches jobs, copies a planification from one job to another, starts a job and lists active
 * executions, filters executions, reads logs per locale, and deletes an execution. ids and
 * describe reduce results to ordered lists so whole results can be compared. Later steps reuse
 * values from earlier ones, such as the domain taken from backup's status map and the executions
 * list fetched before the deletion.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.job.BluejobExitStatus;
import net.ixralia.core.api.job.Job;
import net.ixralia.core.api.job.JobExecution;
import net.ixralia.core.api.job.JobExecutionQuery;
import net.ixralia.core.api.job.JobKind;
import net.ixralia.core.api.job.JobPlanification;
import net.ixralia.core.api.job.JobQuery;
import net.ixralia.core.api.job.LogEntry;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.client.job.JobClient;
import net.ixralia.core.client.locators.JobLocator;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Scheduled jobs, their executions and logs, through a JobClient from its locator.
 */
public class ScheduledJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><job>"
			+ "<job id=\"backup\" kind=\"GLOBAL\"><desc>Backup</desc>"
			+ "<status><st did=\"42\" dn=\"a.test\" r=\"SUCCESS\"/></status>"
			+ "<plans><pl did=\"42\" dn=\"a.test\" k=\"SCHEDULED\" cron=\"0 2 * * *\" lr=\"1700000000000\"/></plans></job>"
			+ "<job id=\"reindex\" kind=\"MULTIDOMAIN\"><desc>Reindex</desc>"
			+ "<status><st did=\"43\" dn=\"b.test\" r=\"FAILURE\"/></status><plans/></job>"
			+ "<je verb=\"findExecutions getLogs liveLogs deleteExecution\" id=\"100\" jid=\"backup\" did=\"43\" dn=\"b.test\""
			+ " es=\"1700000000000\" ee=\"1700000300000\" s=\"SUCCESS\" eg=\"nightly\">"
			+ "<locale code=\"en\"><l d=\"1700000000000\" s=\"INFO\" o=\"0\">Backup started</l>"
			+ "<l d=\"1700000300000\" s=\"WARNING\" o=\"1\">Backup ended</l></locale>"
			+ "<locale code=\"fr\"><l d=\"1700000000000\" s=\"INFO\" o=\"0\">Sauvegarde lancée</l></locale></je>"
			+ "<je verb=\"findExecutions getLogs liveLogs deleteExecution\" id=\"101\" jid=\"reindex\" did=\"43\" dn=\"b.test\""
			+ " es=\"1700000000000\" ee=\"1700000100000\" s=\"FAILURE\" eg=\"manual\"/>"
			+ "<je verb=\"findExecutions activeJob activeJobs getLogs liveLogs deleteExecution\" id=\"102\" jid=\"backup\""
			+ " did=\"42\" dn=\"a.test\" es=\"1700086400000\" s=\"IN_PROGRESS\" eg=\"nightly\"/>"
			+ "</job></store>");

	@Test
	public void jobsExecutionsAndLogs() throws Exception {
		JobClient client = new JobLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		assertEquals(Arrays.asList("backup", "reindex"),
				client.findJobs(token, new JobQuery()).stream().map(Job::getId).collect(Collectors.toList()));
		JobQuery failed = new JobQuery();
		// Filtering on FAILURE leaves only reindex, the job whose status in the store is FAILURE.
		failed.setStatuses(Set.of(BluejobExitStatus.FAILURE));
		assertEquals(Arrays.asList("reindex"),
				client.findJobs(token, failed).stream().map(Job::getId).collect(Collectors.toList()));
		Job backup = client.getJobFromId(token, "backup");
		assertEquals(JobKind.GLOBAL, backup.getKind());
		assertEquals("Backup", backup.getDescription());
		// backup's last-status map holds a single domain, so its first key is that domain; it is
		// reused below as a key into plans and for getActiveJobs.
		Domain a = backup.getLastStatus().keySet().iterator().next();
		assertEquals("a.test", a.getName());
		assertEquals("SUCCESS", backup.getLastStatus().get(a).name());
		JobPlanification plan = backup.getPlans().get(a);
		assertEquals("0 2 * * *", plan.getRec().getCronString());

		Job reindex = client.getJobFromId(token, "reindex");
		reindex.setDescription("Nightly reindex");
		// backup's plan goes into reindex's plans under the same domain; updateJob must store it,
		// as the find below checks.
		reindex.getPlans().put(a, plan);
		client.updateJob(token, reindex);
		// The updated job is picked out by its new description, which ties the description change
		// to id "reindex".
		Job updated = client.findJobs(token, new JobQuery()).stream()
				.filter(j -> "Nightly reindex".equals(j.getDescription())).findFirst().get();
		assertEquals("reindex", updated.getId());
		assertEquals("0 2 * * *", updated.getPlans().get(a).getRec().getCronString());

		client.start(token, "backup");
		assertEquals(Arrays.asList(102), ids(client.getActiveJob(token, "backup")));
		assertTrue(client.getActiveJob(token, "reindex").isEmpty());
		// Active executions are looked up with the Domain object taken from backup's status map.
		List<JobExecution> active = client.getActiveJobs(token, a);
		assertEquals(Arrays.asList(102), ids(active));
		assertEquals("IN_PROGRESS", active.get(0).getStatus().name());

		List<JobExecution> executions = client.findExecutions(token, new JobExecutionQuery());
		assertEquals(Arrays.asList(100, 101, 102), ids(executions));
		JobExecutionQuery ofBackup = new JobExecutionQuery();
		ofBackup.setJobId("backup");
		assertEquals(Arrays.asList(100, 102), ids(client.findExecutions(token, ofBackup)));
		JobExecutionQuery failures = new JobExecutionQuery();
		// retainAll narrows the query's own status set to FAILURE, so that set must already
		// contain FAILURE; the job query above instead sets a new set.
		failures.getStatuses().retainAll(Set.of(BluejobExitStatus.FAILURE));
		assertEquals(Arrays.asList(101), ids(client.findExecutions(token, failures)));
		JobExecution done = executions.stream().filter(e -> e.getId() == 100).findFirst().get();
		// Logs are keyed by locale code, and each list keeps store order.
		Map<String, List<LogEntry>> logs = client.getLocalizedLogs(token, done);
		assertEquals(Arrays.asList("Backup started INFO 0", "Backup ended WARNING 1"), describe(logs.get("en")));
		assertEquals(Arrays.asList("Sauvegarde lancée INFO 0"), describe(logs.get("fr")));
		// getLiveLogs from offset 0 must give the same English entries as getLocalizedLogs.
		assertEquals(describe(logs.get("en")), describe(client.getLiveLogs(token, done, 0).get("en")));

		// The execution passed in comes from the list fetched before the deletion.
		client.deleteExecution(token, executions.stream().filter(e -> e.getId() == 101).findFirst().get());
		assertFalse(ids(client.findExecutions(token, new JobExecutionQuery())).contains(101));
	}

	private static List<Integer> ids(List<JobExecution> executions) {
		return executions.stream().map(JobExecution::getId).collect(Collectors.toList());
	}

	private static List<String> describe(List<LogEntry> entries) {
		// For example, "Backup started INFO 0": the content, then the severity, then the offset.
		return entries.stream().map(l -> l.getContent() + " " + l.getSeverity() + " " + l.getOffset())
				.collect(Collectors.toList());
	}
}
