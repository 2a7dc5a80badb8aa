/*
 * Wraps mail queries as backend calls. Each method builds a parameter map from the access token
 * with initParams, sends it to a "/mail/..." path through execute, and passes the returned DOM
 * Document to checkServerError. It then parses the reply with one of two parsers that are created
 * once in the constructor. Login and logout pass straight through to the shared base class.
 */
package net.ixralia.core.client.mail;

import java.util.List;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.mail.MailFolder;
import net.ixralia.core.api.services.IMail;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.mail.MailItemsParser;
import net.ixralia.core.common.user.UserItemsParser;

import org.w3c.dom.Document;

public class MailClient extends AbstractClientImpl implements IMail {

	private final UserItemsParser uip;
	private final MailItemsParser parser;

	public MailClient(String backUrl) {
		super(backUrl);
		uip = new UserItemsParser();
		parser = new MailItemsParser();
	}

	@Override
	public int getUnreadMailCount(AccessToken at) throws ServerFault {
		Map<String, String> params = initParams(at);
		Document doc = execute("/mail/unreadMailCount", params);
		checkServerError(doc);
		// The count is the first element of the parsed int array. An empty array would throw
		// ArrayIndexOutOfBoundsException, and any further elements are ignored.
		return uip.parseArrayOfInt(doc)[0];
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
	public List<MailFolder> getFolders(AccessToken at) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		Document doc = execute("/mail/getFolders", params);
		checkServerError(doc);
		return parser.parseFolders(doc.getDocumentElement());
	}

	@Override
	public List<MailFolder> getFolders(AccessToken at, String mailbox) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(at);
		// Only this overload adds "mailbox" and uses the getFoldersByMailbox path. Both overloads
		// parse folders the same way from the document element.
		params.put("mailbox",mailbox);
		Document doc = execute("/mail/getFoldersByMailbox", params);
		checkServerError(doc);
		return parser.parseFolders(doc.getDocumentElement());
	}
}
