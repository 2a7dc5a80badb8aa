/*
 * Declares administration of resources and of resource types. Each has a find by query, a lookup
 * by int id, create and update that return the stored object, and deletion. Every method takes an
 * AccessToken and may throw AuthFault or ServerFault.
 */
package net.ixralia.core.api.services;

import java.util.Collection;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.resource.Resource;
import net.ixralia.core.api.resource.ResourceQuery;
import net.ixralia.core.api.resource.ResourceType;
import net.ixralia.core.api.resource.ResourceTypeQuery;

public interface IResource {

	public ResultList<Resource> find(AccessToken token, ResourceQuery query)
			throws AuthFault, ServerFault;

	public Resource getResourceFromId(AccessToken token, int id)
			throws AuthFault, ServerFault;

	public Resource create(AccessToken token, Resource resource)
			throws AuthFault, ServerFault;

	public Resource update(AccessToken token, Resource resource)
			throws AuthFault, ServerFault;

	/**
	 * A single resource is deleted by int id.
	 */
	public void deleteResource(AccessToken token, int id) throws AuthFault,
			ServerFault;

	public ResultList<ResourceType> findResourceType(AccessToken token,
			ResourceTypeQuery resourceTypeQuery) throws AuthFault, ServerFault;

	public ResourceType createResourceType(AccessToken token, ResourceType type)
			throws AuthFault, ServerFault;

	public ResourceType updateResourceType(AccessToken token, ResourceType type)
			throws AuthFault, ServerFault;

	/**
	 * Resource types are deleted as a Collection in one call, whereas deleteResource removes one
	 * resource by id.
	 */
	public void deleteResourceType(AccessToken token, Collection<ResourceType> types)
			throws AuthFault, ServerFault;

	public ResourceType getResourceTypeFromId(AccessToken token, int id)
			throws AuthFault, ServerFault;
}
