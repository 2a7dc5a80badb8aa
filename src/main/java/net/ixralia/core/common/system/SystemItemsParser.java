/*
 * Turns XML into system model objects: Host and Domain entities read from DOM elements, and
 * DomainQuery and HostQuery filters read from XML strings. The public String overloads parse the
 * text with DOMUtils and pass the document root to the Element-based readers. Any failure is
 * wrapped as a ServerFault with ErrorCode.INVALID_XML_RECEIVED. Each reader first lets the
 * inherited helper fill the shared entity or query attributes, then copies only the attributes
 * that are present. The attribute names match what SystemItemsWriter emits.
 */
package net.ixralia.core.common.system;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.DomainQuery;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.system.HostQuery;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SystemItemsParser extends AbstractItemsParser {

	/**
	 * A missing attribute leaves the matching Host field as the new Host set it; it is never
	 * overwritten with an empty string.
	 */
	public Host parseHost(Element e) {
		Host h = new Host();
		super.readEntityAttributes(e, h);

		if (e.hasAttribute("ip")) {
			h.setIp(e.getAttribute("ip"));
		}

		if (e.hasAttribute("fqdn")) {
			h.setFqdn(e.getAttribute("fqdn"));
		}
		if (e.hasAttribute("name")) {
			h.setName(e.getAttribute("name"));
		}
		if (e.hasAttribute("description")) {
			h.setDescription(e.getAttribute("description"));
		}
		if (e.hasAttribute("delegation")) {
			h.setDelegation(e.getAttribute("delegation"));
		}
		return h;
	}

	public Domain parseDomain(Element e) {
		Domain d = new Domain();
		super.readEntityAttributes(e, d);
		if (e.hasAttribute("name")) {
			d.setName(e.getAttribute("name"));
		}
		if (e.hasAttribute("label")) {
			d.setLabel(e.getAttribute("label"));
		}
		if (e.hasAttribute("description")) {
			d.setDescription(e.getAttribute("description"));
		}

		// Any value other than exactly "true", including a missing attribute or "TRUE", yields
		// false.
		d.setGlobal("true".equals(e.getAttribute("global")));
		// Every alias child text goes into a HashSet, so duplicates collapse: aliases a, b, a give
		// the domain {a, b}.
		String[] alias = DOMUtils.getTexts(e, "alias");
		HashSet<String> aliases = new HashSet<String>();
		aliases.addAll(Arrays.asList(alias));
		d.setAliases(aliases);

		return d;
	}

	public DomainQuery parseDomainQuery(String parameter) throws ServerFault {
		try {
			// The string is encoded with the platform default charset before parsing.
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter.getBytes()));
			return parseDomainQuery(doc.getDocumentElement());
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	private DomainQuery parseDomainQuery(Element root) {
		DomainQuery dq = new DomainQuery();
		super.readQueryAttributes(root, dq);
		if (root.hasAttribute("id")) {
			dq.setId(ia(root, "id"));
		}
		if (root.hasAttribute("name")) {
			dq.setName(sa(root, "name"));
		}

		if (root.hasAttribute("label")) {
			dq.setLabel(sa(root, "label"));
		}
		if (root.hasAttribute("description")) {
			dq.setDesc(sa(root, "description"));
		}
		if (root.hasAttribute("eg")) {
			// Only "true" turns the flag on; any other value leaves the DomainQuery default
			// untouched.
			if ("true".equals(root.getAttribute("eg"))) {
				dq.setExcludeGlobal(true);
			}
		}
		// Without the attribute, useAnd is set to true; with it, ba decides the value.
		if (root.hasAttribute("useAnd")) {
			dq.setUseAnd(ba(root, "useAnd"));
		} else {
			dq.setUseAnd(true);
		}
		return dq;
	}

	public HostQuery parseHostQuery(String parameter) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter.getBytes()));
			return parseHostQuery(doc.getDocumentElement());
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	private HostQuery parseHostQuery(Element root) {
		HostQuery hq = new HostQuery();
		super.readQueryAttributes(root, hq);

		if (root.hasAttribute("id")) {
			hq.setId(ia(root, "id"));
		}
		if (root.hasAttribute("name")) {
			hq.setNamePrefix(sa(root, "name"));
		}
		if (root.hasAttribute("delegation")) {
			hq.setDelegationPrefix(sa(root, "delegation"));
		}
		if (root.hasAttribute("ip")) {
			hq.setIpPrefix(sa(root, "ip"));
		}
		if (root.hasAttribute("fqdn")) {
			hq.setFqdn(sa(root, "fqdn"));
		}
		// The comma-separated list is split without trimming, so "web,db" gives {web, db} while
		// "web, db" gives {web, " db"}.
		if (root.hasAttribute("tags")) {
			String allTags = sa(root, "tags");
			Set<String> tags = new HashSet<String>();
			if (allTags != null) {
				tags.addAll(Arrays.asList(allTags.split(",")));
			}
			hq.setTags(tags);
		}

		return hq;
	}

	public Domain parseDomain(String domainDesc) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(domainDesc.getBytes()));
			Element root = doc.getDocumentElement();
			return parseDomain(root);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

}
