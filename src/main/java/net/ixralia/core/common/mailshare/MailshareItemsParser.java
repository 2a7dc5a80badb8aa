/*
 * Reads mailshares and mailshare queries from XML, building on MailboxItemsParser for entity,
 * email and vacation fields and on a SystemItemsParser for the nested domain and host elements.
 * String entry points parse the text and delegate to the element methods. Any exception on that
 * path, including a bad enum value, becomes a ServerFault with INVALID_XML_RECEIVED.
 * parseListMailshare runs parseMailshare on each mailshare element under a list root.
 */
package net.ixralia.core.common.mailshare;

import java.io.ByteArrayInputStream;

import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.mailshare.Mailshare;
import net.ixralia.core.api.mailshare.MailshareQuery;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.user.MailRouting;
import net.ixralia.core.common.mbox.MailboxItemsParser;
import net.ixralia.core.common.system.SystemItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MailshareItemsParser extends MailboxItemsParser {

	private static final Logger logger = LoggerFactory.getLogger(MailshareItemsParser.class);

	/**
	 * Parses the d and h child elements into Domain and Host; created once per instance.
	 */
	private SystemItemsParser sip = new SystemItemsParser();

	public MailshareItemsParser() {
	}

	public Mailshare parseMailshare(String mailshareDescription) throws ServerFault {
		try {

			// String.getBytes encodes with the platform default charset before the XML parser sees
			// the bytes.
			Document doc = DOMUtils.parse(new ByteArrayInputStream(mailshareDescription.getBytes()));
			return parseMailshare(doc.getDocumentElement());
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	public Mailshare parseMailshare(Element root) {

		Mailshare mailshare = new Mailshare();
		readEntityAttributes(root, mailshare);
		// Domain and host are optional child elements; when absent, the mailshare's domain or mail
		// server is left unset.
		Element domainElem = DOMUtils.getUniqueElementInChildren(root, "d");
		if (domainElem != null) {
			Domain dom = sip.parseDomain(domainElem);
			mailshare.setDomain(dom);
		}

		mailshare.setName(sa(root, "name"));
		mailshare.setArchive(ba(root, "archive"));
		mailshare.setQuota(ia(root, "quota"));
		mailshare.setDelegation(sa(root, "delegation"));
		mailshare.setDescription(sa(root, "description"));
		mailshare.setHidden(ba(root, "hidden"));

		String mr = sa(root, "mailRouting");
		// An empty mailRouting falls back to INTERNAL; otherwise the value is upper-cased, so
		// internal maps to INTERNAL, and an unknown name makes valueOf throw.
		if (mr.isEmpty()) {
			mailshare.setMailRouting(MailRouting.INTERNAL);
		} else {
			mailshare.setMailRouting(MailRouting.valueOf(mr.toUpperCase()));
		}

		Element hostElem = DOMUtils.getUniqueElementInChildren(root, "h");
		if (hostElem != null) {
			Host mailServer = sip.parseHost(hostElem);
			mailshare.setMailServer(mailServer);
		}

		parseEmails(mailshare, root);
		mailshare.setVacation(parseVacation(root));

		return mailshare;
	}

	public MailshareQuery parseMailshareQuery(String parameter) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter.getBytes()));
			return parseMailshareQuery(doc.getDocumentElement());
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	private MailshareQuery parseMailshareQuery(Element root) {
		MailshareQuery mailshareQuery = new MailshareQuery();
		readQueryAttributes(root, mailshareQuery);
		mailshareQuery.setId(ia(root, "id"));

		// Optional attributes are applied only when present, leaving MailshareQuery's own defaults
		// otherwise; the writer omits them when null.
		if (root.hasAttribute("domainId")) {
			mailshareQuery.setDomainId(ia(root, "domainId"));
		}
		mailshareQuery.setName(sa(root, "name"));

		if (root.hasAttribute("exactMatch")) {
			mailshareQuery.setExactMatch(ba(root, "exactMatch"));
		}

		if (root.hasAttribute("archive")) {
			mailshareQuery.setArchive(ba(root, "archive"));
		}

		mailshareQuery.setQuota(ia(root, "quota"));
		mailshareQuery.setDelegation(sa(root, "delegation"));
		mailshareQuery.setDescription(sa(root, "description"));

		// The query carries the mail server as a Host holding just the mailServerId.
		Host host = new Host();
		host.setId(ia(root, "mailServerId"));
		mailshareQuery.setMailServer(host);
		mailshareQuery.setEmail(sa(root, "email"));

		return mailshareQuery;
	}

	public ResultList<Mailshare> parseListMailshare(Element documentElement) {
		ResultList<Mailshare> mailshares = new ResultList<Mailshare>();

		// getElementsByTagName matches at any depth in document order, so nested mailshare
		// elements are included too.
		NodeList mailshareNodeList = documentElement.getElementsByTagName("mailshare");
		for (int i = 0; i < mailshareNodeList.getLength(); i++) {
			Element e = (Element) mailshareNodeList.item(i);
			Mailshare mailshare = parseMailshare(e);
			mailshares.add(mailshare);
		}

		return mailshares;
	}

}
