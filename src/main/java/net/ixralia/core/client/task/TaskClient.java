/*
 * Asks the backend over HTTP for the status of a server task. status sends the task reference
 * along with the token's parameters, checks the reply for a server error and hands its root
 * element to TaskItemsParser. Tracking cannot be started from this client.
 */
package net.ixralia.core.client.task;

import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.services.ITasks;
import net.ixralia.core.api.taskref.IServerTask;
import net.ixralia.core.api.taskref.TaskRef;
import net.ixralia.core.api.taskref.TaskStatus;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.task.TaskItemsParser;

import org.w3c.dom.Document;

public class TaskClient extends AbstractClientImpl implements ITasks {

	TaskItemsParser tip = new TaskItemsParser();

	public TaskClient(String backendUrl) {
		super(backendUrl);
	}

	@Override
	public TaskStatus status(AccessToken at, TaskRef ref) throws ServerFault {
		Map<String, String> ps = initParams(at);
		// The reference travels as text, so a ref of 42 is sent as "42".
		ps.put("ref", ref.getRef() + "");
		Document doc = execute("/taskref/status", ps);
		checkServerError(doc);

		return tip.parseStatus(doc.getDocumentElement());
	}

	@Override
	public TaskRef track(IServerTask ist) throws ServerFault {
		throw new ServerFault("Not possible via an http call");
	}

}
