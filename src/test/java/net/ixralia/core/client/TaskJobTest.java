/*
 * Creates two domains and deep-deletes them in one call to obtain a TaskRef. A separate TaskClient
 * with its own login then reads that task's status. The status must already be complete and
 * successful, with one output line per domain in list order. track must be refused with a
 * ServerFault that says it cannot be done over HTTP.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.taskref.TaskRef;
import net.ixralia.core.api.taskref.TaskStatus;
import net.ixralia.core.client.locators.SystemLocator;
import net.ixralia.core.client.locators.TaskLocator;
import net.ixralia.core.client.system.SystemClient;
import net.ixralia.core.client.task.TaskClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Task status, of the TaskRef that a domain deep delete gives.
 */
public class TaskJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void statusOfDeepDeleteTaskAndTrackRefused() throws Exception {
		SystemClient system = new SystemLocator().locate(backend.url());
		AccessToken token = system.login(LOGIN, PASSWORD, "test");
		Domain a = system.create(token, DomainJobTest.domain("a.test"));
		Domain b = system.create(token, DomainJobTest.domain("b.test"));
		TaskRef ref = system.deepDelete(token, List.of(a, b));

		TaskClient client = new TaskLocator().locate(backend.url());
		// The status is read right after deepDelete returns, with no polling. The assertions
		// therefore need the task to have finished by the time that call returned.
		TaskStatus status = client.status(client.login(LOGIN, PASSWORD, "test"), ref);
		assertTrue(status.isComplete());
		assertTrue(status.isSuccessfull());
		assertEquals(List.of("deleted " + a.getId(), "deleted " + b.getId()), status.getOutput());

		try {
			client.track(null);
			fail("track is not possible over HTTP");
		} catch (ServerFault sf) {
			assertEquals("Not possible via an http call", sf.getMessage());
		}
	}
}
