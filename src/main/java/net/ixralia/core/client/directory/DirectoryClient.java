/*
 * Calls directory endpoints on a remote backend. find and isMailboxAvailable send a parameter map
 * built by initParams plus their own fields to a /directory/... path. They pass the reply document
 * to checkServerError and read the result from its root element with a DirectoryItemsParser.
 * Queries and entry lists go out as strings made by a DirectoryItemsWriter created once per
 * client. login and logout delegate to the inherited versions.
 */
package net.ixralia.core.client.directory;

import java.util.Collection;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.directory.DirectoryEntry;
import net.ixralia.core.api.directory.DirectoryQuery;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.services.IDirectory;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.directory.DirectoryItemsParser;
import net.ixralia.core.common.directory.DirectoryItemsWriter;

import org.w3c.dom.Document;

public class DirectoryClient extends AbstractClientImpl implements IDirectory {
	private DirectoryItemsParser dip;
	private DirectoryItemsWriter diw;

	public DirectoryClient(String backendUrl) {
		super(backendUrl);
		dip = new DirectoryItemsParser();
		diw = new DirectoryItemsWriter();
	}

	@Override
	public ResultList<DirectoryEntry> find(AccessToken token, DirectoryQuery dq)
			throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("directoryQuery", diw.getDirectoryQueryAsString(dq));
		Document doc = execute("/directory/find", params);

		checkServerError(doc);
		return dip.parseListDirectoryEntry(doc.getDocumentElement());
	}

	@Override
	public void delete(AccessToken token, Collection<DirectoryEntry> list)
			throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("entries", diw.getDirectoryEntriesAsString(list));
		// All entries travel in one entries string; executeVoid is used, so no reply document is
		// parsed or passed to checkServerError here.
		executeVoid("/directory/delete", params);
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
	public boolean isMailboxAvailable(AccessToken token, String email)
			throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("email", email);

		// The email is the only added parameter, and parseMailboxAvailability reads the
		// availability flag from the reply root.
		Document doc = execute("/directory/mailboxAvailaible", params);

		checkServerError(doc);
		return dip.parseMailboxAvailability(doc.getDocumentElement());
	}

}
