/*
 * Reads XML in the format JobItemsWriter produces back into job API objects: job and execution
 * queries, jobs with per-domain last statuses and plans, executions and per-locale log entries.
 * The String entry points parse a document and pass the relevant element to the element-level
 * parsers. Domain references are rebuilt as new Domain objects from did/dn attributes. Query
 * parsing wraps any failure, including a bad enum name or number, in ServerFault.
 */
package net.ixralia.core.common.job;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.job.BluejobExitStatus;
import net.ixralia.core.api.job.EntryLogLevel;
import net.ixralia.core.api.job.Job;
import net.ixralia.core.api.job.JobExecution;
import net.ixralia.core.api.job.JobExecutionQuery;
import net.ixralia.core.api.job.JobKind;
import net.ixralia.core.api.job.JobPlanification;
import net.ixralia.core.api.job.JobQuery;
import net.ixralia.core.api.job.JobRec;
import net.ixralia.core.api.job.LogEntry;
import net.ixralia.core.api.job.PlanKind;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JobItemsParser extends AbstractItemsParser {

	public JobQuery parseJobQuery(String xml) throws ServerFault {
		try {
			// getBytes() uses the platform default charset.
			Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
			Element qe = doc.getDocumentElement();
			JobQuery q = new JobQuery();
			readQueryAttributes(qe, q);
			if (qe.hasAttribute("did")) {
				// Only the id is filled in, so the resulting Domain carries no name.
				Domain d = new Domain();
				d.setId(ia(qe, "did"));
				q.setDomain(d);
			}
			int len = fillStatuses(qe, q.getStatuses());

			// With no "s" elements, statuses becomes null rather than keeping the set the query
			// was created with.
			if (len == 0) {
				q.setStatuses(null);
			}

			return q;
		} catch (Exception e) {
			throw new ServerFault(e);
		}
	}

	/**
	 * getElementsByTagName matches descendants at any depth, not only direct children. The set is
	 * cleared only when at least one "s" exists, and the count is returned so callers can tell
	 * whether any were found. An unknown status name makes valueOf throw IllegalArgumentException.
	 */
	private int fillStatuses(Element qe, Set<BluejobExitStatus> set) {
		NodeList nl = qe.getElementsByTagName("s");
		int len = nl.getLength();
		if (len > 0) {
			set.clear();
			for (int i = 0; i < len; i++) {
				Element se = (Element) nl.item(i);
				set.add(BluejobExitStatus.valueOf(se.getAttribute("s")));
			}
		}
		return len;
	}

	public JobExecutionQuery parseJobExecutionQuery(String xml) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
			Element qe = doc.getDocumentElement();
			JobExecutionQuery q = new JobExecutionQuery();
			readQueryAttributes(qe, q);
			if (qe.hasAttribute("jid")) {
				q.setJobId(qe.getAttribute("jid"));
			}

			if (qe.hasAttribute("jeid")) {
				q.setId(ia(qe, "jeid"));
			}
			if (qe.hasAttribute("did")) {
				Domain d = new Domain();
				d.setId(ia(qe, "did"));
				q.setDomain(d);
			}
			// The count is ignored here, so with no "s" elements the statuses keep whatever the
			// new JobExecutionQuery holds.
			fillStatuses(qe, q.getStatuses());

			return q;
		} catch (Exception e) {
			throw new ServerFault(e);
		}
	}

	public Job parseJob(Element jobElem) {
		Job j = new Job();
		j.setId(jobElem.getAttribute("id"));
		// A missing kind attribute yields "", which valueOf rejects with IllegalArgumentException.
		j.setKind(JobKind.valueOf(jobElem.getAttribute("kind")));
		j.setDescription(DOMUtils.getElementText(jobElem, "desc"));

		// The last-status and plan maps returned by the Job getters are filled in place, each
		// keyed by a Domain built from the element's did/dn.
		Map<Domain, BluejobExitStatus> allStatus = j.getLastStatus();
		Element status = DOMUtils.getUniqueElement(jobElem, "status");
		if (status != null) {
			NodeList nl = status.getElementsByTagName("st");
			int len = nl.getLength();
			for (int i = 0; i < len; i++) {
				Element e = (Element) nl.item(i);
				BluejobExitStatus bes = BluejobExitStatus.valueOf(e.getAttribute("r"));
				allStatus.put(domain(e), bes);
			}
		}

		Map<Domain, JobPlanification> allPlans = j.getPlans();
		Element plans = DOMUtils.getUniqueElement(jobElem, "plans");
		if (plans != null) {
			NodeList nl = plans.getElementsByTagName("pl");
			int len = nl.getLength();
			for (int i = 0; i < len; i++) {
				Element e = (Element) nl.item(i);
				JobPlanification jpn = planif(e);
				Domain d = domain(e);
				// The planification also carries its own domain, so it stays usable outside the
				// map.
				jpn.setDomain(d);
				allPlans.put(domain(e), jpn);
			}
		}

		return j;
	}

	private final JobPlanification planif(Element e) {
		JobPlanification jpn = new JobPlanification();
		jpn.setKind(PlanKind.valueOf(e.getAttribute("k")));
		// A cron string is read only for SCHEDULED plans, and other kinds leave rec unset.
		if (PlanKind.SCHEDULED == jpn.getKind()) {
			JobRec rec = new JobRec();
			rec.setCronString(e.getAttribute("cron"));
			jpn.setRec(rec);
		}
		jpn.setLastRun(da(e, "lr"));
		jpn.setNextRun(da(e, "nr"));
		return jpn;
	}

	/**
	 * Both attributes are optional, so a missing did leaves the Domain's default id. The global
	 * flag is true only when the name equals "global.virt" exactly.
	 */
	private final Domain domain(Element e) {
		Domain d = new Domain();
		if (e.hasAttribute("did")) {
			d.setId(Integer.parseInt(e.getAttribute("did")));
		}
		if (e.hasAttribute("dn")) {
			d.setName(e.getAttribute("dn"));
			d.setGlobal("global.virt".equals(d.getName()));
		}
		return d;
	}

	public JobExecution parseExecutionString(String xml) throws ServerFault {
		// Expects a root with a "je" child, as getExecutionString writes. Unlike the query
		// parsers, failures here are not wrapped.
		Document doc = DOMUtils.parse(xml);
		Element jee = DOMUtils.getUniqueElement(doc.getDocumentElement(), "je");
		return parseExecution(jee);
	}

	/**
	 * Entries are grouped by the locale code attribute, and a repeated code replaces the earlier
	 * list. d is parsed as a long and o as an int, so a missing or non-numeric value throws
	 * NumberFormatException.
	 */
	public Map<String, List<LogEntry>> parseLogs(Element e) {
		Map<String, List<LogEntry>> ret = new HashMap<>();
		NodeList locs = e.getElementsByTagName("locale");
		for (int i = 0; i < locs.getLength(); i++) {
			Element loce = (Element) locs.item(i);
			String code = loce.getAttribute("code");
			NodeList entries = loce.getElementsByTagName("l");
			int len = entries.getLength();
			List<LogEntry> lel = new ArrayList<>(len);
			for (int j = 0; j < len; j++) {
				Element l = (Element) entries.item(j);
				LogEntry entry = new LogEntry();
				entry.setContent(DOMUtils.getElementText(l));
				entry.setTimestamp(Long.parseLong(l.getAttribute("d")));
				entry.setSeverity(EntryLogLevel.valueOf(l.getAttribute("s")));
				entry.setLocale(code);
				entry.setOffset(Integer.parseInt(l.getAttribute("o")));
				lel.add(entry);
			}
			ret.put(code, lel);
		}
		return ret;
	}

	public JobExecution parseExecution(Element jee) {
		// No attribute is checked for presence. Every field is read unconditionally, and the
		// status must be a valid BluejobExitStatus name.
		JobExecution je = new JobExecution();
		je.setId(ia(jee, "id"));
		je.setJobId(sa(jee, "jid"));
		Domain d = new Domain();
		d.setId(ia(jee, "did"));
		d.setName(sa(jee, "dn"));
		je.setDomain(d);
		je.setEndDate(da(jee, "ee"));
		je.setStartDate(da(jee, "es"));
		je.setStatus(BluejobExitStatus.valueOf(sa(jee, "s")));
		je.setExecGroup(sa(jee, "eg"));
		return je;
	}

	public Job parseJobString(String xml) throws ServerFault {
		// Expects a root with a "job" child, as getJobString writes.
		Document doc = DOMUtils.parse(xml);
		Element e = DOMUtils.getUniqueElement(doc.getDocumentElement(), "job");
		return parseJob(e);
	}

}
