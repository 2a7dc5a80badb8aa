/*
 * Maps each resource call onto one POST: the writer turns the argument into an XML string form
 * field, execute and checkServerError turn an error reply into a ServerFault, and the parser reads
 * the result from the reply. Single items are parsed from the root itself, findResourceType's list
 * is built by the parser from the root, and find walks the resource elements itself.
 */
package net.ixralia.core.client.resource;

import java.util.Collection;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.resource.Resource;
import net.ixralia.core.api.resource.ResourceQuery;
import net.ixralia.core.api.resource.ResourceType;
import net.ixralia.core.api.resource.ResourceTypeQuery;
import net.ixralia.core.api.services.IResource;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.resource.ResourceItemsParser;
import net.ixralia.core.common.resource.ResourceItemsWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Client for resource endpoints under /resource. Each method sends the token parameters from
 * initParams, checks the reply for a server error, then parses its root element.
 */
public class ResourceClient extends AbstractClientImpl implements IResource {

	/**
	 * Created once in the constructor and shared by every call on this client.
	 */
	private ResourceItemsParser rip;
	private ResourceItemsWriter riw;

	public ResourceClient(String backendUrl) {
		super(backendUrl);
		rip = new ResourceItemsParser();
		riw = new ResourceItemsWriter();
	}

	@Override
	public ResultList<Resource> find(AccessToken token, ResourceQuery query) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		// The whole query travels as one XML string in the resourceQuery field.
		params.put("resourceQuery", riw.getResourceQueryAsString(query));
		Document doc = execute("/resource/find", params);
		checkServerError(doc);

		Element root = doc.getDocumentElement();
		ResultList<Resource> ret = new ResultList<Resource>();
		// Without a total attribute numFound is not set; e.g. total="42" sets 42, and a
		// non-numeric total makes Long.valueOf throw NumberFormatException.
		if (root.hasAttribute("total")) {
			ret.setNumFound(Long.valueOf(root.getAttribute("total")));
		}
		// The parser has no list form for resources: every "resource" element below the root is
		// read, in document order.
		NodeList nl = root.getElementsByTagName("resource");
		// The list size comes from the elements found, not from total; e.g. three resource
		// elements give three entries even if total says 40.
		for (int i = 0; i < nl.getLength(); i++) {
			ret.add(rip.parseResource((Element) nl.item(i)));
		}
		return ret;
	}

	@Override
	public Resource getResourceFromId(AccessToken token, int id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		// Sent as decimal text, e.g. id 12 as "12".
		params.put("id", String.valueOf(id));
		Document doc = execute("/resource/getResourceFromId", params);
		checkServerError(doc);

		// Here the root element itself is the resource, unlike find.
		return rip.parseResource(doc.getDocumentElement());
	}

	@Override
	public Resource create(AccessToken token, Resource resource) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("resource", riw.getResourceAsString(resource));
		Document doc = execute("/resource/create", params);
		checkServerError(doc);

		// Returns a new object parsed from the reply, not the one passed in.
		return rip.parseResource(doc.getDocumentElement());
	}

	@Override
	public Resource update(AccessToken token, Resource resource) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("resource", riw.getResourceAsString(resource));
		// Same field name and payload as create; only the path differs.
		Document doc = execute("/resource/update", params);
		checkServerError(doc);

		return rip.parseResource(doc.getDocumentElement());
	}

	@Override
	public void deleteResource(AccessToken token, int id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("id", String.valueOf(id));
		// The endpoint is /resource/delete, not one named after this method.
		Document doc = execute("/resource/delete", params);
		// Nothing is returned, but an error reply still throws.
		checkServerError(doc);
	}

	@Override
	public ResultList<ResourceType> findResourceType(AccessToken token, ResourceTypeQuery resourceTypeQuery)
			throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("resourceTypeQuery", riw.getResourceTypeQueryAsString(resourceTypeQuery));
		Document doc = execute("/resource/findResourceType", params);
		checkServerError(doc);

		// The parser builds the whole list from the root, unlike find which walks the elements
		// here.
		return rip.parseResultListResourceType(doc.getDocumentElement());
	}

	@Override
	public ResourceType createResourceType(AccessToken token, ResourceType type) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("resourceType", riw.getResourceTypeAsString(type));
		Document doc = execute("/resource/createResourceType", params);
		checkServerError(doc);

		// As with create, the returned type is parsed from the reply, not taken from the argument.
		return rip.parseResourceType(doc.getDocumentElement());
	}

	@Override
	public ResourceType updateResourceType(AccessToken token, ResourceType type) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("resourceType", riw.getResourceTypeAsString(type));
		Document doc = execute("/resource/updateResourceType", params);
		checkServerError(doc);

		return rip.parseResourceType(doc.getDocumentElement());
	}

	@Override
	public void deleteResourceType(AccessToken token, Collection<ResourceType> types) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		// The whole collection travels as one "resourceTypes" list.
		params.put("resourceTypes", riw.getResourceTypeListAsString(types));
		// One request is sent for the whole collection, never one per type.
		Document doc = execute("/resource/deleteResourceType", params);
		checkServerError(doc);
	}

	@Override
	public ResourceType getResourceTypeFromId(AccessToken token, int id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("id", String.valueOf(id));
		Document doc = execute("/resource/getResourceTypeFromId", params);
		checkServerError(doc);

		// Parsed from the root, as in getResourceFromId.
		return rip.parseResourceType(doc.getDocumentElement());
	}

}
