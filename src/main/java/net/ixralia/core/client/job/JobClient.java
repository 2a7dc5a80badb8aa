/*
 * Client for the backend's job service that finds jobs and executions, starts and updates jobs,
 * deletes executions and fetches stored or live logs. Each call builds parameters from the access
 * token, serializes queries or entities to strings with JobItemsWriter, and sends them to a /job
 * path. Calls that return data use execute, pass the document to checkServerError, then decode
 * elements with JobItemsParser. The start, update and deleteExecution calls use executeVoid and
 * read no reply. Every list result follows one pattern: an optional total attribute sets numFound,
 * and each matching element becomes one entry.
 */
package net.ixralia.core.client.job;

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
import net.ixralia.core.api.services.IJob;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.job.JobItemsParser;
import net.ixralia.core.common.job.JobItemsWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JobClient extends AbstractClientImpl implements IJob {
	private JobItemsParser jip;
	private JobItemsWriter jiw;

	public JobClient(String coreUrl) {
		super(coreUrl);
		jip = new JobItemsParser();
		jiw = new JobItemsWriter();
	}

	@Override
	public ResultList<Job> findJobs(AccessToken at, JobQuery jq) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		params.put("query", jiw.getJobQueryString(jq));
		Document doc = execute("/job/find", params);
		checkServerError(doc);

		Element root = doc.getDocumentElement();
		ResultList<Job> ret = new ResultList<Job>();
		// The total can differ from the number of parsed elements, and without the attribute
		// numFound is not set here. A total of "42" becomes 42L, while a non-numeric value makes
		// Long.valueOf throw NumberFormatException.
		if (root.hasAttribute("total")) {
			ret.setNumFound(Long.valueOf(root.getAttribute("total")));
		}
		// getElementsByTagName matches job elements at any depth under the root, in document
		// order.
		NodeList nl = root.getElementsByTagName("job");
		for (int i = 0; i < nl.getLength(); i++) {
			ret.add(jip.parseJob((Element) nl.item(i)));
		}

		return ret;
	}

	@Override
	public AccessToken login(String login, String password, String origin) {
		return super.login(login, password, origin);
	}

	@Override
	public void logout(AccessToken at) {
		super.logout(at);
	}

	@Override
	public void start(AccessToken at, String jobId) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		params.put("jid", jobId);
		// No reply document is read, so nothing about the started execution comes back to the
		// caller.
		executeVoid("/job/start", params);
	}

	@Override
	public ResultList<JobExecution> findExecutions(AccessToken at, JobExecutionQuery jeq)
			throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		params.put("query", jiw.getJobExecutionQueryString(jeq));
		Document doc = execute("/job/findExecutions", params);
		checkServerError(doc);

		ResultList<JobExecution> ret = new ResultList<JobExecution>();
		Element root = doc.getDocumentElement();
		if (root.hasAttribute("total")) {
			ret.setNumFound(Long.valueOf(root.getAttribute("total")));
		}
		// Execution replies tag their entries je rather than job.
		NodeList nl = root.getElementsByTagName("je");
		for (int i = 0; i < nl.getLength(); i++) {
			ret.add(jip.parseExecution((Element) nl.item(i)));
		}

		return ret;
	}

	@Override
	public Map<String, List<LogEntry>> getLocalizedLogs(AccessToken at, JobExecution je)
			throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		params.put("je", jiw.getExecutionString(je));
		Document doc = execute("/job/getLogs", params);
		checkServerError(doc);

		return jip.parseLogs(doc.getDocumentElement());
	}

	@Override
	public Job getJobFromId(AccessToken at, String jobId) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		params.put("jid", jobId);
		Document doc = execute("/job/getFromId", params);
		checkServerError(doc);

		Element root = doc.getDocumentElement();
		NodeList nl = root.getElementsByTagName("job");
		// Only the first job element is used. If the reply has none, item(0) returns null and that
		// null is passed to parseJob.
		return jip.parseJob((Element) nl.item(0));

	}

	@Override
	public void updateJob(AccessToken at, Job job) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		params.put("job", jiw.getJobString(job));
		executeVoid("/job/update", params);
	}

	@Override
	public void deleteExecution(AccessToken at, JobExecution je) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		params.put("je", jiw.getExecutionString(je));

		executeVoid("/job/deleteExecution", params);
	}

	@Override
	public ResultList<JobExecution> getActiveJobs(AccessToken at, Domain d) throws ServerFault {
		Map<String, String> params = initParams(at);
		// A null domain sends no domain parameters at all. Otherwise the id and name are sent as
		// strings, and a null name becomes the text null.
		if (d != null) {
			params.put("did", d.getId() + "");
			params.put("dn", d.getName() + "");
		}
		Document doc = execute("/job/activeJobs", params);
		checkServerError(doc);

		ResultList<JobExecution> ret = new ResultList<JobExecution>();
		Element root = doc.getDocumentElement();
		if (root.hasAttribute("total")) {
			ret.setNumFound(Long.valueOf(root.getAttribute("total")));
		}
		NodeList nl = root.getElementsByTagName("je");
		for (int i = 0; i < nl.getLength(); i++) {
			ret.add(jip.parseExecution((Element) nl.item(i)));
		}

		return ret;
	}

	@Override
	public ResultList<JobExecution> getActiveJob(AccessToken at, String jid) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		// The result is a list rather than a single execution, because every je element in the
		// reply is kept.
		params.put("jid", jid);

		Document doc = execute("/job/activeJob", params);
		checkServerError(doc);

		ResultList<JobExecution> ret = new ResultList<JobExecution>();
		Element root = doc.getDocumentElement();
		if (root.hasAttribute("total")) {
			ret.setNumFound(Long.valueOf(root.getAttribute("total")));
		}
		NodeList nl = root.getElementsByTagName("je");
		for (int i = 0; i < nl.getLength(); i++) {
			ret.add(jip.parseExecution((Element) nl.item(i)));
		}

		return ret;
	}

	@Override
	public Map<String, List<LogEntry>> getLiveLogs(AccessToken at, JobExecution je, int offset)
			throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		params.put("je", jiw.getExecutionString(je));
		// The offset is sent as a decimal string, so 120 becomes "120". It is passed through
		// without any range check here.
		params.put("offset", offset + "");

		Document doc = execute("/job/liveLogs", params);
		checkServerError(doc);

		return jip.parseLogs(doc.getDocumentElement());
	}

}
