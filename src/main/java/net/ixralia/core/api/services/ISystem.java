/*
 * Declares system administration. Service tags are listed, created and deleted, attached to or
 * detached from hosts, and used to find hosts and to assign them to domains. Hosts and domains
 * each have create, update, delete and find by query, and domains also have a template, a deletion
 * check, lookup by id and deepDelete, which returns a TaskRef. The node methods read and write a
 * path and run commands on a host given by int id. Every method takes an AccessToken first.
 */
package net.ixralia.core.api.services;

import java.util.Collection;
import java.util.List;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.VersionInfo;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.DomainQuery;
import net.ixralia.core.api.system.DomainTemplate;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.system.HostQuery;
import net.ixralia.core.api.taskref.TaskRef;

public interface ISystem {

	public List<String> listServiceTags(AccessToken token) throws ServerFault, AuthFault;

	public void createServiceTag(AccessToken token, String tag) throws ServerFault, AuthFault;
	
	public void deleteServiceTag(AccessToken token, String tag) throws ServerFault, AuthFault;
	
	/**
	 * findTaggedHosts selects by tag alone; findAssignedHosts narrows the search by tag and by a
	 * domain name String.
	 */
	public List<Host> findTaggedHosts(AccessToken token, String tag) throws ServerFault, AuthFault;

	public List<String> fetchTags(AccessToken token, Host host) throws ServerFault, AuthFault;

	public List<Host> findAssignedHosts(AccessToken token, String tag, String domain)
			throws ServerFault, AuthFault;

	/**
	 * tag and untag each change a single host-tag link.
	 */
	public void tag(AccessToken token, Host host, String tag) throws ServerFault, AuthFault;

	public void untag(AccessToken token, Host host, String tag) throws ServerFault, AuthFault;

	/**
	 * assignToDomain takes the domain as a String name and a tag. unassignFromDomain takes a Domain
	 * object and a tag.
	 */
	public void assignToDomain(AccessToken token, String tag, Host host,
			String domain) throws ServerFault, AuthFault;

	public void unassignFromDomain(AccessToken token, String tag, Host host,
			Domain domain) throws ServerFault, AuthFault;

	/**
	 * create, update, delete and find are overloaded on Host and Domain, and on HostQuery and
	 * DomainQuery, so the static type of the argument picks the target.
	 */
	public Host create(AccessToken accessToken, Host host) throws ServerFault,
			AuthFault;

	public void delete(AccessToken accessToken, Host host) throws ServerFault,
			AuthFault;

	public Host update(AccessToken accessToken, Host host) throws ServerFault,
			AuthFault;

	public ResultList<Host> find(AccessToken accessToken, HostQuery hostQuery)
			throws ServerFault, AuthFault;

	public Domain create(AccessToken accessToken, Domain domain)
			throws ServerFault, AuthFault;

	public Domain update(AccessToken accessToken, Domain domain)
			throws ServerFault, AuthFault;

	public void delete(AccessToken accessToken, Domain domain)
			throws ServerFault, AuthFault;

	public ResultList<Domain> find(AccessToken accessToken, DomainQuery domainQuery)
			throws ServerFault, AuthFault;

	public DomainTemplate getDomainTemplate(AccessToken accessToken)
			throws ServerFault, AuthFault;

	/**
	 * Returns a List of String values for the domain and declares only ServerFault.
	 */
	public List<String> checkCanDelete(AccessToken accessToken, Domain domain) throws ServerFault;

	/**
	 * Takes the VersionInfo being moved from and the one being moved to.
	 */
	public void upgrade(AccessToken accessToken, VersionInfo fromVersion,
			VersionInfo toVersion) throws ServerFault, AuthFault;

	/**
	 * The node methods take an int hostId and declare only ServerFault, not AuthFault.
	 */
	public String nodeRead(AccessToken token, int hostId, String path) throws ServerFault;

	public String nodeWrite(AccessToken token, int hostId, String path,
			String content) throws ServerFault;

	/**
	 * nodeExecuteCommand returns a List of String, while nodeExecuteCommandNoOut returns a single
	 * String.
	 */
	public List<String> nodeExecuteCommand(AccessToken token, int hostId,
			String command) throws ServerFault;

	public String nodeExecuteCommandNoOut(AccessToken token,
			int hostId, String command) throws ServerFault;

	/**
	 * Names the property by String and returns a String; only ServerFault is declared.
	 */
	public String resetCustomProperty(AccessToken accessToken,
			String property) throws ServerFault;

	public Domain getDomainFromId(AccessToken accessToken, int id) throws ServerFault;

	
	/**
	 * Takes a Collection of domains and returns a TaskRef, whose progress can be read through
	 * ITasks.status.
	 */
	public TaskRef deepDelete(AccessToken token, Collection<Domain> domains) throws ServerFault;
}
