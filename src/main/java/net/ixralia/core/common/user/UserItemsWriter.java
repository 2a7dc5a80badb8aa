/*
 * Writes User and UserQuery objects as XML attributes and child elements, using the attribute
 * names the matching parser reads. appendUser writes in layers: the contact part from the book
 * writer, the domain from the system writer, the user attributes, the vacation attributes and the
 * sieve filters from the filter writer. The string methods build a new document, fill its root and
 * serialise it. Passwords are written only on the getUserAsString path, never through the public
 * appendUser.
 */
package net.ixralia.core.common.user;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;

import net.ixralia.core.api.sievefilter.SieveFilter;
import net.ixralia.core.api.user.User;
import net.ixralia.core.api.user.UserQuery;
import net.ixralia.core.common.book.BookItemsWriter;
import net.ixralia.core.common.mbox.MailboxItemsWriter;
import net.ixralia.core.common.sievefilter.SieveFilterItemsWriter;
import net.ixralia.core.common.system.SystemItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;
import net.ixralia.core.common.utils.DateHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UserItemsWriter extends MailboxItemsWriter {
	/**
	 * Helper writers are created once per instance and reused for every user written.
	 */
	private final BookItemsWriter biw;
	private final SystemItemsWriter siw;
	private final SieveFilterItemsWriter sfw;

	public UserItemsWriter() {
		super();
		biw = new BookItemsWriter();
		siw = new SystemItemsWriter();
		sfw = new SieveFilterItemsWriter();
	}

	/**
	 * Public callers always get the password-free form, because withPassword is fixed to false
	 * here.
	 */
	public void appendUser(Element root, User user) {
		appendUser(root, user, false);
	}

	/**
	 * If root is already a "user" element, attributes are written onto it directly, as
	 * getUserAsString does with its document root; otherwise a new "user" child is created. Status
	 * and mail routing are read without a null check, so both must be set on the User before it is
	 * written.
	 */
	private void appendUser(Element root, User user, boolean withPassword) {
		Element u = root;
		if (!"user".equals(root.getNodeName())) {
			u = DOMUtils.createElement(root, "user");
		}
		biw.appendContact(u, user);
		if (user.getDomain() != null) {
			siw.appendDomain(u, user.getDomain());
		}
		attribute(u, "local", user.getLocal());
		attribute(u, "extId", user.getExtId());
		attribute(u, "archive", user.isArchived());
		attribute(u, "status", user.getStatus().toString());
		attribute(u, "calendarEid", user.getCalendarEntityId());
		attribute(u, "calendarId", user.getCalendarId());
		attribute(u, "mailboxEid", user.getMailboxEntityId());

		// Dates are formatted with DateHelper only when present; a missing date passes null to
		// attribute.
		String lastAccess = null;
		if (user.getLastAccess() != null) {
			lastAccess = DateHelper.asString(user.getLastAccess());
		}
		attribute(u, "lastAccess", lastAccess);

		attribute(u, "login", user.getLogin());

		// The encryption flag and the password are written together and only on this path, so the
		// parser's encryptedPassword and password attributes are filled only from getUserAsString
		// output.
		if (withPassword) {
			attribute(u, "encryptedPassword", user.isPasswordEncrypted());
			attribute(u, "password", user.getPassword());
		}

		String passwordDateExp = null;
		if (user.getPasswordDateExp() != null) {
			passwordDateExp = DateHelper.asString(user.getPasswordDateExp());
		}
		attribute(u, "passwordDateExp", passwordDateExp);

		String accountDateExp = null;
		if (user.getAccountDateExp() != null) {
			accountDateExp = DateHelper.asString(user.getAccountDateExp());
		}
		attribute(u, "accountDateExp", accountDateExp);

		attribute(u, "perms", user.getPerms());
		attribute(u, "delegationTarget", user.getDelegationTarget());
		attribute(u, "delegation", user.getDelegation());

		String dateBegin = null;
		if (user.getDateBegin() != null) {
			dateBegin = DateHelper.asString(user.getDateBegin());
		}
		attribute(u, "dateBegin", dateBegin);
		attribute(u, "hidden", user.isHidden() ? "true" : "false");
		attribute(u, "system", user.isSystem() ? "true" : "false");
		attribute(u, "kind", user.getKind());
		attribute(u, "direction", user.getDirection());

		attribute(u, "mailRouting", user.getMailRouting().name());
		// Mail server attributes appear only when a server is set; the parser reads them back only
		// for INTERNAL or EXTERNAL routing.
		if (user.getMailServer() != null) {
			attribute(u, "mailServerId", user.getMailServer().getId());
			attribute(u, "mailServerName", user.getMailServer().getName());
		}
		attribute(u, "mailQuota", user.getQuota());

		attribute(u, "mailQuotaUse", user.getMailQuotaUse());
		// Forwarding flags become strings by concatenation, so true is written as "true".
		if (user.getMailForward() != null) {
			attribute(u, "mailForwardPerms", user.getMailForward().isAllowed() + "");
			attribute(u, "mailForwardEnabled", user.getMailForward().isEnabled() + "");
			attribute(u, "mailForwardLocalCopy", user.getMailForward().isLocalCopy() + "");
			attribute(u, "mailForwardEmail", user.getMailForward().getEmail());
		}

		if (user.getVacation() != null) {
			addVacationAttributes(user, u);
		}
		// An empty filter list still produces an empty "filters" element, which the parser will
		// find; only a null list leaves the element out.
		if (user.getSieveFilters() != null) {
			Element filters = DOMUtils.createElement(u, "filters");
			for (SieveFilter f : user.getSieveFilters()) {
				sfw.appendFilter(filters, f);
			}
		}
	}

	/**
	 * Builds a document whose root is "user" and writes into it with passwords included. On any
	 * exception the error is logged and whatever reached the buffer is returned, possibly an empty
	 * string. toString decodes using the platform default charset.
	 */
	public String getUserAsString(User user) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.blue-mind.net/xsd/sync/user.xsd", "user");
			Element root = doc.getDocumentElement();
			appendUser(root, user, true);

			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}

		return out.toString();
	}

	/**
	 * Like appendUser, this writes directly onto root when it is already a "userQuery" element. A
	 * domainId is written only when above zero, so 0 or a negative id reads back as absent.
	 * Archive is written on every call, while the parser reads it only when present.
	 */
	public void appendUserQuery(Element root, UserQuery uq) {
		Element e = root;

		if (!"userQuery".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "userQuery");
		}
		writeQueryAttributes(e, uq);
		if (uq.getId() != null) {
			attribute(e, "id", uq.getId().toString());
		}
		if (uq.getDomainId() != null && uq.getDomainId() > 0) {
			attribute(e, "domainId", uq.getDomainId());
		}
		attribute(e, "login", uq.getLogin());
		attribute(e, "domainName", uq.getDomainName());
		attribute(e, "loginPrefix", uq.getLoginPrefix());
		attribute(e, "archive", uq.isArchived());
		if (uq.getStatus() != null) {
			attribute(e, "status", uq.getStatus().toString());
		}

		attribute(e, "profile", uq.getProfile());

		attribute(e, "lastname", uq.getLastNamePrefix());
		attribute(e, "firstname", uq.getFirstNamePrefix());
		attribute(e, "delegation", uq.getDelegationPrefix());
		attribute(e, "phone", uq.getPhonePrefix());
		// Each operator is written only with its value, matching the parser, which reads
		// expirationOp and mailQuotaOp only alongside expirationDays and mailQuota.
		if (uq.getExpirationDays() != null) {
			attribute(e, "expirationDays", uq.getExpirationDays() + "");
			attribute(e, "expirationOp", uq.getExpirationOp());
		}
		if (uq.getSystem() != null) {
			attribute(e, "system", uq.getSystem());
		}
		attribute(e, "email", uq.getEmail());
		if (uq.getMailQuota() != null) {
			attribute(e, "mailQuota", uq.getMailQuota() + "");
			attribute(e, "mailQuotaOp", uq.getMailQuotaOp());
		}

		attribute(e, "group", uq.getGroupPrefix());
		attribute(e, "direction", uq.getDirectionPrefix());
		attribute(e, "service", uq.getServicePrefix());

		if (uq.getDateBegin() != null) {
			attribute(e, "dateBegin", DateHelper.asString(uq.getDateBegin()));
		}

		if (uq.getPatterns() != null) {
			addPatterns(e, uq.getPatterns());
		}

		// calendarRestriction is written only when true, so false is omitted and the parser leaves
		// the query default.
		if (uq.hasCalendarRestriction()) {
			attribute(e, "calendarRestriction", uq.hasCalendarRestriction());
		}

		if (uq.getFilterPattern() != null) {
			attribute(e, "filterPattern", uq.getFilterPattern());
		}

		attribute(e, "extId", uq.getExtId());
	}

	/**
	 * Same build-fill-serialise path as getUserAsString. On an exception it logs the error and
	 * returns whatever was serialised so far.
	 */
	public String getUserQueryAsString(UserQuery uq) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.blue-mind.net/xsd/sync/userquery.xsd", "userQuery");
			Element root = doc.getDocumentElement();
			appendUserQuery(root, uq);

			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}

		return out.toString();
	}

	/**
	 * Creates one "patterns" element with a "pattern" child per entry, each holding a "value"
	 * attribute as parsePatterns expects. HashSet iteration order is not fixed, so the order of
	 * the children can differ between runs.
	 */
	private void addPatterns(Element root, HashSet<String> patterns) {

		Element e = DOMUtils.createElement(root, "patterns");

		for (String pattern : patterns) {
			Element ep = DOMUtils.createElement(e, "pattern");
			ep.setAttribute("value", pattern);
		}

	}

}
