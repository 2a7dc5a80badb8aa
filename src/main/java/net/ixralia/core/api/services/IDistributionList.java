/*
 * Declares distribution list operations. create and update take the list together with its Contact
 * members and nested DistributionList members, getMembers pages members through a MemberQuery for
 * one list id, and find searches lists by query. doSync exchanges client changes for server
 * changes, and touch acts on a batch of list ids. Every method takes a token and may throw
 * AuthFault or ServerFault.
 */
package net.ixralia.core.api.services;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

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

public interface IDistributionList {
	public DistributionList create(AccessToken token,
			DistributionList distributionList, List<Contact> contacts,
			List<DistributionList> distributionLists) throws AuthFault,
			ServerFault;

	/**
	 * Lookup takes a primitive int id, while deleteDistributionList takes a boxed Integer.
	 */
	public DistributionList getFromId(AccessToken token, int id)
			throws AuthFault, ServerFault;

	public ResultList<Member> getMembers(AccessToken token,
			MemberQuery memberQuery, int distributionListId) throws AuthFault,
			ServerFault;

	public DistributionList update(AccessToken accessToken,
			DistributionList distributionList, List<Contact> contacts,
			List<DistributionList> distributionLists) throws AuthFault,
			ServerFault;

	public void deleteDistributionList(AccessToken accessToken, Integer id)
			throws AuthFault, ServerFault;

	public ResultList<DistributionList> find(AccessToken accessToken,
			DistributionListQuery distributionListQuery) throws AuthFault,
			ServerFault;

	/**
	 * sinceMap holds one Date per Integer key, so the caller passes a separate point in time for
	 * each key rather than one for the whole sync; expandAll is passed alongside as a flag.
	 */
	public DistListChanges doSync(AccessToken accessToken,
			ClientDistListChanges changes, HashMap<Integer, Date> sinceMap,
			boolean expandAll) throws AuthFault, ServerFault;

	/**
	 * touch takes a List of Integer ids, so one call covers several lists.
	 */
	public void touch(AccessToken token, List<Integer> ids) throws AuthFault,
			ServerFault;
}
