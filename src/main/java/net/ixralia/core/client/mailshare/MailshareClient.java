/*
 * Maps mailshare create, read, update, delete and search onto "/mailshare/..." requests. Each
 * method starts from initParams(token) and adds either a numeric id or a Mailshare or query
 * serialized by the writer. It then runs execute, checks the reply with checkServerError and reads
 * the document element. The parser builds Mailshare objects, while delete returns only the text of
 * a "value" element. Login and logout delegate unchanged to the base class.
 */
package net.ixralia.core.client.mailshare;

import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.mailshare.Mailshare;
import net.ixralia.core.api.mailshare.MailshareQuery;
import net.ixralia.core.api.services.IMailshare;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.mailshare.MailshareItemsParser;
import net.ixralia.core.common.mailshare.MailshareItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;

public class MailshareClient extends AbstractClientImpl implements IMailshare {

	/**
	 * These fields are package-private, so classes in the same package can reach them. Both are
	 * set once in the constructor.
	 */
	MailshareItemsParser mip;
	MailshareItemsWriter miw;

	public MailshareClient(String syncServicesUrl) {
		super(syncServicesUrl);
		this.mip = new MailshareItemsParser();
		this.miw = new MailshareItemsWriter();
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
	public Mailshare create(AccessToken token, Mailshare mailshare) throws AuthFault, ServerFault {

		Map<String, String> params = initParams(token);

		// The whole Mailshare is serialized to one string parameter. Create and update send it the
		// same way and differ only in the path.
		params.put("mailshare", miw.getMailshareAsString(mailshare));
		Document doc = execute("/mailshare/create", params);

		checkServerError(doc);

		return mip.parseMailshare(doc.getDocumentElement());
	}

	@Override
	public String deleteMailshare(AccessToken token, int id) throws ServerFault {
		Map<String, String> params = initParams(token);

		// The int id is sent as its decimal text, so 42 becomes "42".
		params.put("id", id + "");
		Document doc = execute("/mailshare/delete", params);

		checkServerError(doc);

		// The result is the text of the "value" element under the reply's root, not a parsed
		// Mailshare.
		return DOMUtils.getElementText(doc.getDocumentElement(), "value");
	}

	@Override
	public Mailshare getMailshareFromId(AccessToken token, int id) throws ServerFault {
		Map<String, String> params = initParams(token);

		params.put("id", id + "");
		Document doc = execute("/mailshare/getFromId", params);

		checkServerError(doc);

		return mip.parseMailshare(doc.getDocumentElement());
	}

	@Override
	public Mailshare update(AccessToken token, Mailshare mailshare) throws ServerFault {
		Map<String, String> params = initParams(token);

		params.put("mailshare", miw.getMailshareAsString(mailshare));
		Document doc = execute("/mailshare/update", params);

		checkServerError(doc);

		return mip.parseMailshare(doc.getDocumentElement());
	}

	@Override
	public ResultList<Mailshare> find(AccessToken token, MailshareQuery mailshareQuery) throws ServerFault {
		Map<String, String> params = initParams(token);

		params.put("mailshareQuery", miw.getMailshareQueryAsString(mailshareQuery));
		Document doc = execute("/mailshare/find", params);

		checkServerError(doc);
		// The search result is parsed into a ResultList rather than a plain list.
		return mip.parseListMailshare(doc.getDocumentElement());
	}

}
