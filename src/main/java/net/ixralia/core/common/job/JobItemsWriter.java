/*
 * Writes jobs, job executions, log lines and job and execution queries as XML in the format
 * JobItemsParser reads back. The append methods add elements under a root the caller owns. The
 * get*String methods create a document with a schema and root element, append to it and serialise
 * it. Query serialisation logs failures and returns whatever was written, while job and execution
 * serialisation throws ServerFault.
 */
package net.ixralia.core.common.job;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Set;

import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.job.BluejobExitStatus;
import net.ixralia.core.api.job.Job;
import net.ixralia.core.api.job.JobExecution;
import net.ixralia.core.api.job.JobExecutionQuery;
import net.ixralia.core.api.job.JobPlanification;
import net.ixralia.core.api.job.JobQuery;
import net.ixralia.core.api.job.JobRec;
import net.ixralia.core.api.job.LogEntry;
import net.ixralia.core.api.job.PlanKind;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;
import net.ixralia.core.common.utils.DateHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JobItemsWriter extends AbstractItemsWriter {

	/**
	 * Creates a document whose root element is "jobs". Any failure is rethrown as ServerFault.
	 */
	public final Document emptyDoc() throws ServerFault {
		try {
			return DOMUtils.createDoc( //
					"http://www.blue-mind.net/xsd/core/job.xsd", "jobs");
		} catch (Exception e) {
			throw new ServerFault("Could not create XML document", e);
		}
	}

	public void appendJob(Element root, Job j) {
		// Every job gets "status" and "plans" containers, even when the maps are empty.
		Element jobElem = DOMUtils.createElement(root, "job");
		jobElem.setAttribute("id", j.getId());
		jobElem.setAttribute("kind", j.getKind().name());
		DOMUtils.createElementAndText(jobElem, "desc", j.getDescription());

		Map<Domain, BluejobExitStatus> allStatuses = j.getLastStatus();
		Element statusElem = DOMUtils.createElement(jobElem, "status");
		for (Domain d : allStatuses.keySet()) {
			Element ste = DOMUtils.createElement(statusElem, "st");
			// A domain's name is written only when non-null and its id only when positive, and
			// JobItemsParser's domain() accepts either being absent.
			if (d.getName() != null) {
				ste.setAttribute("dn", d.getName());
			}
			if (d.getId() > 0) {
				ste.setAttribute("did", d.getId() + "");
			}
			ste.setAttribute("r", allStatuses.get(d).name());
		}

		Map<Domain, JobPlanification> allPlans = j.getPlans();
		Element plansElem = DOMUtils.createElement(jobElem, "plans");
		for (Domain d : allPlans.keySet()) {
			Element ple = DOMUtils.createElement(plansElem, "pl");
			if (d.getName() != null) {
				ple.setAttribute("dn", d.getName());
			}
			if (d.getId() > 0) {
				ple.setAttribute("did", d.getId() + "");
			}
			JobPlanification jpn = allPlans.get(d);
			ple.setAttribute("k", jpn.getKind().name());
			// cron is written only for SCHEDULED plans, matching what planif reads. Such a plan
			// must have a non-null rec.
			if (jpn.getKind() == PlanKind.SCHEDULED) {
				JobRec rec = jpn.getRec();
				ple.setAttribute("cron", rec.getCronString());
			}
			// Run times are written as epoch milliseconds from getTime().
			if (jpn.getLastRun() != null) {
				ple.setAttribute("lr", jpn.getLastRun().getTime() + "");
			}
			if (jpn.getNextRun() != null) {
				ple.setAttribute("nr", jpn.getNextRun().getTime() + "");
			}
		}

	}

	public String getJobQueryString(JobQuery jq) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Exceptions are logged, not thrown, so a failure yields the partial or empty output.
		// toString() decodes with the platform default charset.
		try {
			Document doc = DOMUtils.createDoc("http://www.blue-mind.net/xsd/core/jobquery.xsd", "jobQuery");
			Element root = doc.getDocumentElement();
			appendJobQuery(root, jq);

			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	public String getJobExecutionQueryString(JobExecutionQuery jq) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.blue-mind.net/xsd/core/jobexecutionquery.xsd",
					"jobExecQuery");
			Element root = doc.getDocumentElement();
			appendJobExecQuery(root, jq);
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	private void appendJobExecQuery(Element root, JobExecutionQuery jq) {
		writeQueryAttributes(root, jq);
		if (jq.getJobId() != null) {
			root.setAttribute("jid", jq.getJobId());
		}

		if (jq.getDomain() != null) {
			// did is written whenever a domain is set, even with id 0, unlike appendJobQuery,
			// which requires a positive id. jeid is written only for a positive execution id.
			root.setAttribute("did", jq.getDomain().getId() + "");
		}

		if (jq.getId() > 0) {
			root.setAttribute("jeid", jq.getId() + "");
		}

		appendStatuses(root, jq.getStatuses());
	}

	private void appendJobQuery(Element root, JobQuery jq) {
		writeQueryAttributes(root, jq);
		if (jq.getDomain() != null && jq.getDomain().getId() > 0) {
			root.setAttribute("did", jq.getDomain().getId() + "");
		}
		appendStatuses(root, jq.getStatuses());
	}

	private void appendStatuses(Element root, Set<BluejobExitStatus> statuses) {
		// Null and empty sets both write nothing, and parseJobQuery turns "no s elements" into
		// null statuses.
		if (statuses == null) {
			return;
		}
		for (BluejobExitStatus st : statuses) {
			Element se = DOMUtils.createElement(root, "s");
			se.setAttribute("s", st.name());
		}
	}

	public String getExecutionString(JobExecution je) throws ServerFault {
		// Wraps a single "je" element in the "jobs" root, which is the shape parseExecutionString
		// expects.
		Document doc = emptyDoc();
		Element root = doc.getDocumentElement();
		appendExecution(root, je);
		return DOMUtils.asString(doc);
	}

	public void appendExecution(Element root, JobExecution je) {
		Element jee = DOMUtils.createElement(root, "je");

		if (je.getDomain() != null) {
			jee.setAttribute("did", je.getDomain().getId() + "");
			jee.setAttribute("dn", je.getDomain().getName());
		}
		// Apart from the domain, every attribute is written unconditionally, so status must be
		// non-null or name() throws.
		jee.setAttribute("eg", je.getExecGroup());
		jee.setAttribute("jid", je.getJobId());
		jee.setAttribute("es", DateHelper.asString(je.getStartDate()));
		jee.setAttribute("ee", DateHelper.asString(je.getEndDate()));
		jee.setAttribute("s", je.getStatus().name());
		jee.setAttribute("id", je.getId() + "");
	}

	public void appendEntry(Element localeElem, LogEntry entry) {
		// The caller supplies the locale element. Each entry becomes an "l" with its content as
		// text and d, s and o attributes, which are the names parseLogs reads.
		Element line = DOMUtils.createElementAndText(localeElem, "l", entry.getContent());
		line.setAttribute("d", entry.getTimestamp() + "");
		line.setAttribute("s", entry.getSeverity().name());
		line.setAttribute("o", entry.getOffset() + "");
	}

	public String getJobString(Job job) throws ServerFault {
		// Wraps a single "job" element in the "jobs" root, which is the shape parseJobString
		// expects.
		Document doc = emptyDoc();
		Element root = doc.getDocumentElement();
		appendJob(root, job);
		return DOMUtils.asString(doc);
	}

}
