/*
 * Client for system administration calls on the backend: service tags, hosts, domains, the domain
 * template, upgrades, and file access or commands on nodes. Every method starts from
 * initParams(at), adds its arguments as strings, and sends them to a /system endpoint. Calls that
 * need a reply run checkServerError on the returned document before reading it, and the rest use
 * executeVoid. Hosts, domains and queries go out serialised by the writer and come back as <h> or
 * <d> elements read by the parser. Host lists go through parseHostList, which also carries the
 * root's total attribute.
 */
package net.ixralia.core.client.system;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.VersionInfo;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.services.ISystem;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.DomainQuery;
import net.ixralia.core.api.system.DomainTemplate;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.system.HostQuery;
import net.ixralia.core.api.taskref.TaskRef;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.system.SystemItemsParser;
import net.ixralia.core.common.system.SystemItemsWriter;
import net.ixralia.core.common.task.TaskItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SystemClient extends AbstractClientImpl implements ISystem {

	/**
	 * Created in the constructor and shared by every call; deepDelete uses its own TaskItemsParser
	 * instead.
	 */
	private SystemItemsParser parser;
	private SystemItemsWriter writer;

	public SystemClient(String bjServicesUrl) {
		super(bjServicesUrl);
		this.parser = new SystemItemsParser();
		this.writer = new SystemItemsWriter();
	}

	@Override
	public List<String> listServiceTags(AccessToken at) throws ServerFault {
		Map<String, String> params = initParams(at);
		Document doc = execute("/system/listServiceTags", params);
		checkServerError(doc);
		// Arrays.asList gives a fixed-size list backed by the parsed array, so callers can't add
		// or remove entries.
		return Arrays.asList(parser.parseArrayOfString(doc));
	}

	@Override
	public void createServiceTag(AccessToken at, String serviceTag)
			throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("tag", serviceTag);
		// No reply document is inspected here; whatever error handling applies lives in
		// executeVoid.
		executeVoid("/system/createServiceTag", params);
	}

	@Override
	public void deleteServiceTag(AccessToken at, String serviceTag)
			throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("tag", serviceTag);
		executeVoid("/system/deleteServiceTag", params);
	}

	@Override
	public List<Host> findTaggedHosts(AccessToken at, String tag)
			throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("tag", tag);
		Document doc = execute("/system/findTaggedHosts", params);
		checkServerError(doc);
		return parseHostList(doc);
	}

	@Override
	public List<String> fetchTags(AccessToken at, Host h) throws ServerFault {
		Map<String, String> params = initParams(at);
		// The host is sent whole in the writer's string form, unlike assignToDomain and delete,
		// which send only its id under host_id.
		params.put("host", writer.getHostAsString(h));
		Document doc = execute("/system/fetchTags", params);
		checkServerError(doc);

		return Arrays.asList(parser.parseArrayOfString(doc));
	}

	@Override
	public List<Host> findAssignedHosts(AccessToken at, String tag,
			String domain) throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("tag", tag);
		params.put("domain", domain);
		Document doc = execute("/system/findAssignedHosts", params);
		checkServerError(doc);
		return parseHostList(doc);
	}

	@Override
	public void tag(AccessToken at, Host h, String tag) throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("host", writer.getHostAsString(h));
		params.put("tag", tag);
		executeVoid("/system/tag", params);
	}

	@Override
	public void untag(AccessToken at, Host h, String tag) throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("host", writer.getHostAsString(h));
		params.put("tag", tag);
		executeVoid("/system/untag", params);
	}

	@Override
	public void assignToDomain(AccessToken at, String tag, Host h, String domain)
			throws ServerFault {
		Map<String, String> params = initParams(at);
		// Only the host's id is sent while the domain travels as the caller's string;
		// unassignFromDomain instead names the domain by domain_id.
		params.put("host_id", h.getId() + "");
		params.put("tag", tag);
		params.put("domain", domain);
		executeVoid("/system/assignToDomain", params);
	}

	@Override
	public void unassignFromDomain(AccessToken at, String tag, Host h, Domain d)
			throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("host_id", h.getId() + "");
		params.put("tag", tag);
		params.put("domain_id", d.getId() + "");
		executeVoid("/system/unassignFromDomain", params);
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
	public Host create(AccessToken at, Host h) throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("host", writer.getHostAsString(h));
		Document doc = execute("/system/createHost", params);
		checkServerError(doc);
		// Only the first <h> in document order is read; if the reply holds none, item(0) is null
		// and that null is what reaches parseHost.
		return parser.parseHost((Element) doc.getElementsByTagName("h").item(0));
	}

	@Override
	public void delete(AccessToken at, Host h) throws ServerFault {
		Map<String, String> params = initParams(at);
		// Deleting a host needs only its id, not the serialised host.
		params.put("host_id", h.getId() + "");
		executeVoid("/system/deleteHost", params);
	}

	@Override
	public ResultList<Host> find(AccessToken at, HostQuery hq)
			throws ServerFault {
		Map<String, String> params = initParams(at);

		// The query goes out serialised, and the reply is read by the same host-list logic as the
		// tag lookups, so total becomes numFound when present.
		params.put("hostQuery", writer.hostQueryAsString(hq));
		Document doc = execute("/system/findHosts", params);
		checkServerError(doc);
		return parseHostList(doc);
	}

	/**
	 * Builds a host list from every <h> element anywhere in the reply, and a null document logs a
	 * warning and yields an empty list. numFound is set only when the root has a total attribute,
	 * so it can differ from the list size: ten <h> elements with total="42" give ten hosts and
	 * numFound 42. A non-numeric total makes Long.parseLong throw NumberFormatException.
	 */
	private ResultList<Host> parseHostList(Document doc) {
		if (doc == null) {
			logger.warn("null XML response");
			return new ResultList<Host>();
		}
		NodeList n = doc.getElementsByTagName("h");
		ResultList<Host> ret = new ResultList<Host>();
		for (int i = 0; i < n.getLength(); i++) {
			Element e = (Element) n.item(i);

			ret.add(parser.parseHost(e));
		}
		if (doc.getDocumentElement().hasAttribute("total")) {
			ret.setNumFound(Long.parseLong(doc.getDocumentElement()
					.getAttribute("total")));
		}

		return ret;
	}

	@Override
	public Host update(AccessToken at, Host h) throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("host", writer.getHostAsString(h));
		Document doc = execute("/system/updateHost", params);
		checkServerError(doc);
		// Returns the host parsed from the reply rather than the argument passed in.
		return parser.parseHost((Element) doc.getElementsByTagName("h").item(0));
	}

	@Override
	public Domain create(AccessToken at, Domain d) throws AuthFault,
			ServerFault {
		Map<String, String> params = initParams(at);

		params.put("domain", writer.getDomainAsString(d));
		Document doc = execute("/system/createDomain", params);
		checkServerError(doc);
		// As with hosts, only the first <d> element is read.
		return parser.parseDomain((Element) doc.getElementsByTagName("d").item(0));
	}

	@Override
	public Domain update(AccessToken at, Domain d) throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("domain", writer.getDomainAsString(d));
		Document doc = execute("/system/updateDomain", params);
		checkServerError(doc);
		return parser.parseDomain((Element) doc.getElementsByTagName("d").item(0));
	}

	@Override
	public void delete(AccessToken at, Domain d) throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("domain_id", d.getId() + "");
		executeVoid("/system/deleteDomain", params);
	}

	@Override
	public DomainTemplate getDomainTemplate(AccessToken at) throws ServerFault {
		Map<String, String> params = initParams(at);

		// An error reply raises; otherwise the whole document is serialised and returned as the
		// template's XML text.
		Document doc = execute("/system/getDomainTemplate", params);
		checkServerError(doc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DOMUtils.serialise(doc, out);
		} catch (TransformerException e) {
			// The transform error becomes a ServerFault with INVALID_XML_RECEIVED, the fault type
			// this interface declares.
			throw new ServerFault("can't serialize domain template",
					ErrorCode.INVALID_XML_RECEIVED);
		}
		DomainTemplate ret = new DomainTemplate();
		// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
		ret.setXmlString(out.toString());
		return ret;
	}

	@Override
	public ResultList<Domain> find(AccessToken at, DomainQuery dq)
			throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("domainQuery", writer.domainQueryAsString(dq));
		Document doc = execute("/system/findDomains", params);
		checkServerError(doc);
		// Same shape as parseHostList but for <d> elements, and without its null-document branch.
		NodeList domains = doc.getElementsByTagName("d");
		ResultList<Domain> ret = new ResultList<Domain>();
		for (int i = 0; i < domains.getLength(); i++) {
			Element e = (Element) domains.item(i);
			ret.add(parser.parseDomain(e));
		}
		if (doc.getDocumentElement().hasAttribute("total")) {
			ret.setNumFound(Long.parseLong(doc.getDocumentElement()
					.getAttribute("total")));
		}

		return ret;
	}

	@Override
	public List<String> checkCanDelete(AccessToken at, Domain d)
			throws ServerFault {
		Map<String, String> params = initParams(at);

		// The whole domain is sent here, not just its id as in delete.
		params.put("domain", writer.getDomainAsString(d));
		Document doc = execute("/system/checkCanDeleteDomain", params);
		checkServerError(doc);
		String[] msgs = parser.parseArrayOfString(doc);
		return Arrays.asList(msgs);
	}

	@Override
	public void upgrade(AccessToken at, VersionInfo previous,
			VersionInfo target) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		// Both versions go out in their toString form, so changing VersionInfo.toString changes
		// what the endpoint receives.
		params.put("previous", previous.toString());
		params.put("target", target.toString());
		executeVoid("/system/upgrade", params);
	}

	@Override
	public String nodeRead(AccessToken at, int hostId, String file)
			throws ServerFault {
		Map<String, String> params = initParams(at);
		// The host is named by its numeric id under "id", not "host_id" as in the host calls.
		params.put("id", hostId + "");
		params.put("file", file);
		Document doc = execute("/system/nodeRead", params);
		checkServerError(doc);
		// The result is the text of the value element under the root; nodeWrite,
		// nodeExecuteCommandNoOut and resetCustomProperty read their result the same way.
		return DOMUtils.getElementText(doc.getDocumentElement(), "value");
	}

	@Override
	public String nodeWrite(AccessToken at, int hostId, String fileName,
			String fileContent) throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("id", hostId + "");
		params.put("fileName", fileName);
		params.put("fileContent", fileContent);
		Document doc = execute("/system/nodeWrite", params);
		checkServerError(doc);
		return DOMUtils.getElementText(doc.getDocumentElement(), "value");
	}

	@Override
	public List<String> nodeExecuteCommand(AccessToken at, int hostId, String cmd)
			throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("id", hostId + "");
		params.put("cmd", cmd);
		Document doc = execute("/system/nodeExecuteCommand", params);
		checkServerError(doc);
		// Unlike nodeExecuteCommandNoOut, the result is an array of strings rather than one value.
		String[] msgs = parser.parseArrayOfString(doc);
		return Arrays.asList(msgs);
	}

	@Override
	public String nodeExecuteCommandNoOut(AccessToken at, int hostId, String cmd)
			throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("id", hostId + "");
		params.put("cmd", cmd);
		Document doc = execute("/system/nodeExecuteCommandNoOut", params);
		checkServerError(doc);
		return DOMUtils.getElementText(doc.getDocumentElement(), "value");
	}

	@Override
	public String resetCustomProperty(AccessToken at, String customPropertyName)
			throws ServerFault {
		Map<String, String> params = initParams(at);
		params.put("customPropertyName", customPropertyName);
		Document doc = execute("/system/resetCustomProperty", params);
		checkServerError(doc);
		return DOMUtils.getElementText(doc.getDocumentElement(), "value");
	}

	@Override
	public Domain getDomainFromId(AccessToken at, int domainId)
			throws ServerFault {
		Map<String, String> params = initParams(at);

		params.put("domainId", domainId + "");
		Document doc = execute("/system/getDomainFromId", params);
		checkServerError(doc);
		return parser.parseDomain((Element) doc.getElementsByTagName("d").item(0));
	}

	@Override
	public AccessToken sudo(AccessToken token, String loginAtDomain)
			throws AuthFault, ServerFault {
		// Same pass-through as login and logout: the token and target login go straight to the
		// inherited implementation.
		return super.sudo(token, loginAtDomain);
	}

	@Override
	public TaskRef deepDelete(AccessToken at, Collection<Domain> domains)
			throws ServerFault {
		Map<String, String> params = initParams(at);
		// comma-separated list of domain ids
		StringBuilder doms = new StringBuilder();
		// The separator is empty before the first id, so ids 3, 7 and 9 give "3,7,9" with no
		// trailing comma; an empty collection sends an empty string.
		String sep = "";
		for (Domain d : domains) {
			doms.append(sep);
			doms.append(d.getId());
			sep = ",";
		}

		params.put("domainId", doms.toString());
		Document doc = execute("/system/deepDelete", params);
		checkServerError(doc);

		String[] data = new TaskItemsParser().parseArrayOfString(doc);
		// Only the first string is used, parsed as the task id; an empty array throws
		// ArrayIndexOutOfBoundsException, and a non-numeric value throws NumberFormatException.
		return new TaskRef(Long.parseLong(data[0]));
	}
}
