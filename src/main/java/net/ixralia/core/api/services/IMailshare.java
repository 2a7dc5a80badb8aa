/*
 * Declares mailshare administration: create, query-based find, update, lookup by int id and
 * delete. Every method takes an AccessToken and may throw AuthFault or ServerFault.
 */
package net.ixralia.core.api.services;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.mailshare.Mailshare;
import net.ixralia.core.api.mailshare.MailshareQuery;

public interface IMailshare {
	public Mailshare create(AccessToken token, Mailshare mailshare)
			throws AuthFault, ServerFault;

	public ResultList<Mailshare> find(AccessToken token, MailshareQuery query)
			throws AuthFault, ServerFault;

	public Mailshare update(AccessToken token, Mailshare mailshare)
			throws AuthFault, ServerFault;

	public Mailshare getMailshareFromId(AccessToken token, int id)
			throws AuthFault, ServerFault;

	/**
	 * Deletion returns a String, as IGroup.deleteGroup does, rather than the removed Mailshare.
	 */
	public String deleteMailshare(AccessToken token, int mailshareId)
			throws AuthFault, ServerFault;
}
