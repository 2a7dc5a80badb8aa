/*
 * Calls distribution-list endpoints on a remote backend. Each call starts from initParams(at),
 * adds its fields (most of them strings built by a DistributionListItemsWriter) and posts them to
 * a /distributionlist/... path. Every call that parses a reply first passes the document to
 * checkServerError. It then hands the whole document, not its root element, to the
 * DistributionListItemsParser. The parser and writer are built once in the constructor and reused
 * by every call. create and update send the same three parameters and differ only in path, while
 * delete uses executeVoid and reads no reply.
 */
package net.ixralia.core.client.distributionlist;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.contact.Contact;
import net.ixralia.core.api.distributionlist.ClientDistListChanges;
import net.ixralia.core.api.distributionlist.DistListChanges;
import net.ixralia.core.api.distributionlist.DistributionList;
import net.ixralia.core.api.distributionlist.DistributionListQuery;
import net.ixralia.core.api.distributionlist.Member;
import net.ixralia.core.api.distributionlist.MemberQuery;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.services.IDistributionList;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.distributionlist.DistributionListItemsParser;
import net.ixralia.core.common.distributionlist.DistributionListItemsWriter;

import org.w3c.dom.Document;

public class DistributionListClient extends AbstractClientImpl implements IDistributionList {
	private DistributionListItemsParser parser;
	private DistributionListItemsWriter writer;

	public DistributionListClient(String backendUrl) {
		super(backendUrl);

		parser = new DistributionListItemsParser();
		writer = new DistributionListItemsWriter();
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
	public DistributionList create(AccessToken at, DistributionList dl,
			List<Contact> lc, List<DistributionList> ldl) throws AuthFault,
			ServerFault {
		Map<String, String> params = initParams(at);
		params.put("distributionlist", writer.getDistributionListAsString(dl));
		params.put("contacts", writer.getDistributionListContactsAsString(lc));
		// Child lists are sent apart from contact members, each as its own writer-built string.
		params.put("children",
				writer.getDistributionListChildrenAsString(ldl));

		Document doc = execute("/distributionlist/create", params);

		checkServerError(doc);
		return parser.parseDistributionList(doc);
	}

	@Override
	public DistributionList getFromId(AccessToken at, int id)
			throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		params.put("id", String.valueOf(id));

		Document doc = execute("/distributionlist/getFromId", params);

		checkServerError(doc);
		return parser.parseDistributionList(doc);
	}

	@Override
	public ResultList<Member> getMembers(AccessToken at, MemberQuery mq,
			int id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		params.put("id", String.valueOf(id));
		// Both the list id and the member query are sent, and the reply is parsed as a list of
		// members.
		params.put("query", writer.getMemberQueryAsString(mq));

		Document doc = execute("/distributionlist/getMembers", params);

		checkServerError(doc);
		return parser.parseMembers(doc);
	}

	@Override
	public DistributionList update(AccessToken at, DistributionList dl,
			List<Contact> lc, List<DistributionList> ldl) throws AuthFault,
			ServerFault {
		Map<String, String> params = initParams(at);
		params.put("distributionlist", writer.getDistributionListAsString(dl));
		params.put("contacts", writer.getDistributionListContactsAsString(lc));
		params.put("children",
				writer.getDistributionListChildrenAsString(ldl));

		Document doc = execute("/distributionlist/update", params);

		checkServerError(doc);
		return parser.parseDistributionList(doc);
	}

	@Override
	public void deleteDistributionList(AccessToken at, Integer id)
			throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		// executeVoid sends the id, and no reply document is parsed.
		params.put("id", id + "");

		executeVoid("/distributionlist/delete", params);
	}

	@Override
	public ResultList<DistributionList> find(AccessToken at,
			DistributionListQuery dlq) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		params.put("query", writer.getQueryAsString(dlq));
		Document doc = execute("/distributionlist/find", params);

		checkServerError(doc);
		return parser.parseDistributionLists(doc);
	}

	@Override
	public DistListChanges doSync(AccessToken at, ClientDistListChanges clientChanges, HashMap<Integer, Date> folders,
			boolean expandAll) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		// The folders map, holding one Date per Integer key, is written as one string by
		// getSyncFolders and sent alongside the client's own changes.
		params.put("folders", writer.getSyncFolders(folders));
		params.put("clientChanges", writer.getClientChangesString(clientChanges));
		// Sent as the literal text true or false.
		params.put("expandAll", expandAll ? "true" : "false");
		Document doc = execute("/distributionlist/doSync", params);
		checkServerError(doc);
		return parser.parseDistListChanges(doc);
	}

	@Override
	public void touch(AccessToken token, List<Integer> ids)
			throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		StringBuilder sb = new StringBuilder();

		// sep starts empty so the first id gets no leading comma; for example, ids [3, 7, 9] give
		// "3,7,9", and an empty list gives the empty string.
		String sep = "";
		for (Integer id : ids) {
			sb.append(sep).append(id);
			sep = ",";
		}

		params.put("ids", sb.toString());
		Document doc = execute("/distributionlist/touch", params);
		// The reply is only passed to checkServerError, and touch returns nothing.
		checkServerError(doc);
	}
}
