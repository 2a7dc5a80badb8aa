/*
 * Turns the system model objects back into XML, the reverse of SystemItemsParser. Each append
 * method writes into a given element. If that element already has the target name, it is filled in
 * place; otherwise a new child with that name is created under it, so the same code serves
 * standalone documents and embedding in a larger tree. The AsString methods create a document
 * whose root already has the target name, append into it and serialise it to a string. On failure
 * they log the error and return whatever reached the buffer, possibly nothing, instead of
 * throwing.
 */
package net.ixralia.core.common.system;

import java.io.ByteArrayOutputStream;
import java.util.Set;

import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.DomainQuery;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.system.HostQuery;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SystemItemsWriter extends AbstractItemsWriter {

	/**
	 * name and ip are always written, while fqdn, description and delegation are written only when
	 * non-null; the parser mirrors this by reading only present attributes.
	 */
	public void appendHost(Element root, Host host) {
		Element h = root;
		if (!"h".equals(root.getNodeName())) {
			h = DOMUtils.createElement(root, "h");
		}

		writeEntityAttributes(h, host);
		h.setAttribute("name", host.getName());
		h.setAttribute("ip", host.getIp());

		if (host.getFqdn() != null) {
			h.setAttribute("fqdn", host.getFqdn());
		}
		if (host.getDescription() != null) {
			h.setAttribute("description", host.getDescription());
		}
		if (host.getDelegation() != null) {
			h.setAttribute("delegation", host.getDelegation());
		}

	}

	public String getHostAsString(Host host) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.vendor.example/xsd/system/host.xsd", "h");
			Element root = doc.getDocumentElement();
			appendHost(root, host);
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		// toString decodes the bytes with the platform default charset.
		return out.toString();
	}

	public void appendDomain(Element root, Domain domain) {
		Element d = root;
		if (!"d".equals(root.getNodeName())) {
			d = DOMUtils.createElement(root, "d");
		}

		writeEntityAttributes(d, domain);

		d.setAttribute("name", domain.getName());

		if (domain.getDescription() != null) {
			d.setAttribute("description", domain.getDescription());
		}
		if (domain.getLabel() != null) {
			d.setAttribute("label", domain.getLabel());
		}
		// Each alias becomes its own alias child element, in the set's iteration order, and the
		// parser reads them back into a set.
		Set<String> aliases = domain.getAliases();
		if (aliases != null) {
			for (String al : aliases) {
				DOMUtils.createElementAndText(d, "alias", al);
			}
		}
		// Written unconditionally as "true" or "false", so parseDomain always receives an explicit
		// value.
		d.setAttribute("global", Boolean.toString(domain.isGlobal()));
	}

	public String getDomainAsString(Domain domain) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.vendor.example/xsd/system/domain.xsd", "d");
			Element root = doc.getDocumentElement();
			appendDomain(root, domain);
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	public String domainQueryAsString(DomainQuery dq) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.vendor.example/xsd/sync/domainquery.xsd", "domainQuery");
			Element root = doc.getDocumentElement();
			this.appendDomainQuery(dq, root);
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	private void appendDomainQuery(DomainQuery dq, Element root) {
		Element e = root;
		if (!"domainQuery".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "domainQuery");
		}
		super.writeQueryAttributes(e, dq);
		// A non-null id takes precedence: only the shared query attributes and id are written, and
		// the name, label, description, eg and useAnd filters are left out.
		if (dq.getId() != null) {
			attribute(e, "id", dq.getId().toString());
		} else {
			if (dq.getName() != null) {
				attribute(e, "name", dq.getName());
			}
			if (dq.getLabel() != null) {
				attribute(e, "label", dq.getLabel());
			}
			if (dq.getDesc() != null) {
				attribute(e, "description", dq.getDesc());
			}
			// eg and useAnd are always written in this branch, so the parser's useAnd default of
			// true applies only when an id was written instead.
			attribute(e, "eg", "" + dq.isExcludeGlobal());
			attribute(e, "useAnd", dq.isUseAnd() + "");
		}

	}

	public String hostQueryAsString(HostQuery hq) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.vendor.example/xsd/sync/domainquery.xsd", "hostQuery");
			Element root = doc.getDocumentElement();
			this.appendHostQuery(hq, root);
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	private void appendHostQuery(HostQuery hq, Element root) {
		Element e = root;
		if (!"hostQuery".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "hostQuery");
		}
		super.writeQueryAttributes(e, hq);
		if (hq.getId() != null) {
			attribute(e, "id", hq.getId().toString());
		} else {

			if (hq.getNamePrefix() != null) {
				attribute(e, "name", hq.getNamePrefix());
			}
			if (hq.getDelegationPrefix() != null) {
				attribute(e, "delegation", hq.getDelegationPrefix());
			}
			if (hq.getIpPrefix() != null) {
				attribute(e, "ip", hq.getIpPrefix());
			}
			if (hq.getFqdn() != null) {
				attribute(e, "fqdn", hq.getFqdn());
			}
			if (hq.getTags() != null) {
				// Tags are joined with commas, with no separator before the first, so {web, db}
				// becomes "web,db" in the set's iteration order, the form parseHostQuery splits
				// again.
				StringBuilder tags = new StringBuilder();
				int i = 0;
				for (String s : hq.getTags()) {
					if (i > 0) {
						tags.append(",");
					}
					tags.append(s);
					i++;
				}
				attribute(e, "tags", tags.toString());
			}
		}

	}

}
