/*
 * Turns XML into User and UserQuery objects, and into lists of users. A user is built in layers:
 * the book parser fills the contact part, the system parser reads an optional "d" child, this
 * class reads the user attributes, the inherited parseVacation adds vacation data, and the sieve
 * filter parser reads an optional "filters" child. The String overloads parse text into a DOM and
 * pass the root element to the Element overloads, turning any failure into a ServerFault.
 */
package net.ixralia.core.common.user;

import java.io.ByteArrayInputStream;
import java.util.List;

import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.setting.ForwardingSettings;
import net.ixralia.core.api.sievefilter.SieveFilter;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.user.MailRouting;
import net.ixralia.core.api.user.User;
import net.ixralia.core.api.user.UserQuery;
import net.ixralia.core.api.user.UserStatus;
import net.ixralia.core.common.book.BookItemsParser;
import net.ixralia.core.common.mbox.MailboxItemsParser;
import net.ixralia.core.common.sievefilter.SieveFilterItemsParser;
import net.ixralia.core.common.system.SystemItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UserItemsParser extends MailboxItemsParser {

	/**
	 * Helper parsers are created once per instance and reused for every user parsed.
	 */
	private final BookItemsParser bip;
	private final SystemItemsParser sip;
	private final SieveFilterItemsParser sfp;

	private static final Logger logger = LoggerFactory.getLogger(UserItemsParser.class);

	public UserItemsParser() {
		super();
		bip = new BookItemsParser();
		sip = new SystemItemsParser();
		sfp = new SieveFilterItemsParser();
	}

	/**
	 * The contact parser fills the new User first, and its result is cast back to User, so it must
	 * hand back a User instance.
	 */
	public User parseUser(Element e) {

		User u = new User();

		u = (User) bip.parseContact(u, e);

		// Without a "d" child the user still gets an empty Domain, so this method never leaves
		// getDomain null.
		Domain dom = new Domain();
		Host ms = new Host();

		Element domElem = DOMUtils.getUniqueElement(e, "d");
		if (domElem != null) {
			dom = sip.parseDomain(domElem);
		}
		u.setDomain(dom);
		u.setLocal(ba(e, "local"));
		u.setExtId(sa(e, "extId"));
		u.setArchived(ba(e, "archive"));
		u.setCalendarEntityId(ia(e, "calendarEid"));
		u.setCalendarId(ia(e, "calendarId"));
		u.setMailboxEntityId(ia(e, "mailboxEid"));

		// Status is optional and must match a UserStatus constant exactly, case included; an
		// unknown value makes valueOf throw IllegalArgumentException.
		if (e.hasAttribute("status")) {
			u.setStatus(UserStatus.valueOf(e.getAttribute("status")));
		}

		u.setLastAccess(da(e, "lastAccess"));
		u.setLogin(sa(e, "login"));
		u.setPasswordEncrypted(ba(e, "encryptedPassword"));
		u.setPassword(sa(e, "password"));
		u.setPasswordDateExp(da(e, "passwordDateExp"));
		u.setAccountDateExp(da(e, "accountDateExp"));

		u.setPerms(sa(e, "perms"));
		u.setDelegationTarget(sa(e, "delegationTarget"));
		u.setDelegation(sa(e, "delegation"));
		u.setDateBegin(da(e, "dateBegin"));
		u.setHidden(ba(e, "hidden"));
		u.setSystem(ba(e, "system"));
		u.setKind(sa(e, "kind"));
		u.setDirection(sa(e, "direction"));

		// Unlike status, routing is upper-cased before lookup, so "internal" and "INTERNAL" both
		// give MailRouting.INTERNAL; an unknown name makes valueOf throw IllegalArgumentException.
		MailRouting mr = MailRouting.valueOf(sa(e, "mailRouting").toUpperCase());
		u.setMailRouting(mr);

		// Only INTERNAL and EXTERNAL routing attach a mail server; for other routing the Host
		// built above is dropped and mailServerId and mailServerName are ignored.
		if (u.getMailRouting() == MailRouting.INTERNAL || u.getMailRouting() == MailRouting.EXTERNAL) {
			ms.setId(ia(e, "mailServerId"));
			ms.setName(sa(e, "mailServerName"));
			u.setMailServer(ms);
		}

		u.setQuota(ia(e, "mailQuota"));
		u.setMailQuotaUse(ia(e, "mailQuotaUse"));

		// Forwarding settings are always attached, even when none of the forwarding attributes are
		// present.
		ForwardingSettings fs = new ForwardingSettings();

		fs.setAllowed(ba(e, "mailForwardPerms"));
		fs.setEnabled(ba(e, "mailForwardEnabled"));
		fs.setLocalCopy(ba(e, "mailForwardLocalCopy"));
		fs.setEmail(sa(e, "mailForwardEmail"));
		u.setMailForward(fs);

		u.setVacation(parseVacation(e));

		// Filters are set only when a "filters" child exists; otherwise the User keeps whatever
		// sieve filter list it already had.
		Element fe = DOMUtils.getUniqueElement(e, "filters");
		if (fe != null) {
			List<SieveFilter> parsed = sfp.parserFilters(fe);
			u.setSieveFilters(parsed);
		}
		return u;
	}

	/**
	 * getBytes uses the platform default charset. Any exception from parsing or from
	 * parseUser(Element), such as an unknown status or routing name, is rethrown as a ServerFault
	 * with INVALID_XML_RECEIVED and the original message.
	 */
	public User parseUser(String parameter) throws ServerFault {

		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter.getBytes()));
			Element root = doc.getDocumentElement();
			return parseUser(root);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	/**
	 * Result-list attributes are read from the root. getElementsByTagName then collects every
	 * "user" element beneath it at any depth, in document order, and each one is parsed
	 * separately.
	 */
	public ResultList<User> parseListUser(Element documentElement) {

		ResultList<User> ret = new ResultList<User>();
		readResultListAttributes(documentElement, ret);

		NodeList userNodeList = documentElement.getElementsByTagName("user");

		for (int i = 0; i < userNodeList.getLength(); i++) {
			Element e = (Element) userNodeList.item(i);
			User user = parseUser(e);
			ret.add(user);

		}

		return ret;
	}

	/**
	 * Same parse-and-delegate path as parseUser(String): any failure becomes a ServerFault with
	 * INVALID_XML_RECEIVED.
	 */
	public UserQuery parseUserQuery(String parameter) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter.getBytes()));
			Element root = doc.getDocumentElement();
			return parseUserQuery(root);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	/**
	 * Attributes guarded by hasAttribute leave the query's own defaults in place when absent,
	 * keeping "not given" distinct from an explicit value. The operators expirationOp and
	 * mailQuotaOp are read only together with their value.
	 */
	public UserQuery parseUserQuery(Element e) {
		UserQuery uq = new UserQuery();
		readQueryAttributes(e, uq);

		if (e.hasAttribute("id")) {
			uq.setId(ia(e, "id"));
		}
		if (e.hasAttribute("domainId")) {
			uq.setDomainId(ia(e, "domainId"));
		}

		uq.setLogin(sa(e, "login"));
		uq.setDomainName(sa(e, "domainName"));
		uq.setLoginPrefix(sa(e, "loginPrefix"));
		if (e.hasAttribute("archive")) {
			uq.setArchived(ba(e, "archive"));
		}
		if (e.hasAttribute("system")) {
			uq.setSystem(ba(e, "system"));
		}

		if (e.hasAttribute("status")) {
			uq.setStatus(UserStatus.valueOf(e.getAttribute("status")));
		}

		if (e.hasAttribute("profile")) {
			uq.setProfile(sa(e, "profile"));
		}

		uq.setLastNamePrefix(sa(e, "lastname"));
		uq.setFirstNamePrefix(sa(e, "firstname"));
		uq.setDelegationPrefix(sa(e, "delegation"));
		uq.setPhonePrefix(sa(e, "phone"));
		if (e.hasAttribute("expirationDays")) {
			uq.setExpirationDays(ia(e, "expirationDays"));
			uq.setExpirationOp(sa(e, "expirationOp"));
		}

		uq.setEmail(sa(e, "email"));
		if (e.hasAttribute("mailQuota")) {
			uq.setMailQuota(ia(e, "mailQuota"));
			uq.setmailQuotaOp(sa(e, "mailQuotaOp"));
		}

		uq.setGroupPrefix(sa(e, "group"));
		uq.setDirectionPrefix(sa(e, "direction"));
		uq.setServicePrefix(sa(e, "service"));

		if (e.hasAttribute("dateBegin")) {
			uq.setDateBegin(da(e, "dateBegin"));
		}

		parsePatterns(uq, DOMUtils.getUniqueElement(e, "patterns"));

		if (e.hasAttribute("calendarRestriction")) {
			uq.setCalendarRestriction(ba(e, "calendarRestriction"));
		}

		if (e.hasAttribute("filterPattern")) {
			uq.setFilterPattern(sa(e, "filterPattern"));
		}

		uq.setExtId(sa(e, "extId"));

		return uq;
	}

	/**
	 * Each row from getAttributes holds the attributes named in attrs, so p[0] is the value of one
	 * pattern child; every value is added to the query.
	 */
	private void parsePatterns(UserQuery uq, Element patternsElem) {
		String[] attrs = new String[] { "value" };

		String[][] values = DOMUtils.getAttributes(patternsElem, "pattern", attrs);
		for (String[] p : values) {
			uq.addPattern(p[0]);
		}
	}

}
