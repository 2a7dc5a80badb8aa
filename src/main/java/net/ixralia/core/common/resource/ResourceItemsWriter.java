package net.ixralia.core.common.resource;

import java.util.Collection;
import java.util.List;

import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.resource.RTCustomProperty;
import net.ixralia.core.api.resource.RTCustomValue;
import net.ixralia.core.api.resource.Resource;
import net.ixralia.core.api.resource.ResourceQuery;
import net.ixralia.core.api.resource.ResourceType;
import net.ixralia.core.api.resource.ResourceTypeQuery;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.system.SystemItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Element;

/**
 * Serialises resources, resource types and their queries to the XML that ResourceItemsParser
 * reads back. Every failure is thrown as a ServerFault.
 */
public class ResourceItemsWriter extends AbstractItemsWriter {

	private static final String NS = "http://www.groupware.example/xsd/core/";

	private final SystemItemsWriter siw = new SystemItemsWriter();

	public ResourceItemsWriter() {
		super();
	}

	/**
	 * New document whose root is named rootName, in the namespace NS + xsd.
	 */
	private Element newDoc(String xsd, String rootName) throws ServerFault {
		try {
			return DOMUtils.createDoc(NS + xsd, rootName).getDocumentElement();
		} catch (Exception e) {
			throw new ServerFault("Could not create XML document", e);
		}
	}

	public String getResourceAsString(Resource resource) throws ServerFault {
		Element root = newDoc("resource.xsd", "resource");
		try {
			appendResource(root, resource);
		} catch (Exception e) {
			throw new ServerFault("Error writing resource as string", e);
		}
		return DOMUtils.asString(root.getOwnerDocument());
	}

	public void appendResource(Element parent, Resource resource) {
		Element e = parent;
		// Reuses the element when it already is a "resource" root, otherwise nests a new one.
		if (!"resource".equals(parent.getNodeName())) {
			e = DOMUtils.createElement(parent, "resource");
		}

		// Writes "id" only above zero, so a new resource carries no id.
		writeEntityAttributes(e, resource);

		// The parser reads the domain from a direct "d" child, as SystemItemsWriter writes it.
		if (resource.getDomain() != null) {
			siw.appendDomain(e, resource.getDomain());
		}

		e.setAttribute("calendarId", resource.getCalendarId() + "");
		attribute(e, "name", resource.getName());
		attribute(e, "description", resource.getDescription());
		attribute(e, "delegation", resource.getDelegation());
		e.setAttribute("quantity", resource.getQuantity() + "");
		Email mail = resource.getEmail();
		if (mail != null && mail.getEmail() != null) {
			e.setAttribute("email", mail.getEmail());
			e.setAttribute("all_aliases", String.valueOf(mail.getAllAliases()));
		}

		// The type goes in a direct "rt" child. Without one the parser sets the type to null.
		if (resource.getType() != null) {
			appendResourceType(e, resource.getType());
		}

		// photo is required by the parser, so it is always written.
		e.setAttribute("photo", resource.getPhoto() + "");

		List<RTCustomValue> values = resource.getCustomValues();
		if (values != null && !values.isEmpty()) {
			Element cvs = DOMUtils.createElement(e, "customValues");
			for (RTCustomValue cv : values) {
				appendCustomValue(cvs, cv);
			}
		}
	}

	/**
	 * The property is flattened onto the "cv" element as typeId, type and label; its domainId is
	 * not carried. The property and its type are required.
	 */
	private void appendCustomValue(Element parent, RTCustomValue cv) {
		Element e = DOMUtils.createElement(parent, "cv");
		e.setAttribute("id", cv.getId() + "");
		RTCustomProperty p = cv.getProperty();
		e.setAttribute("typeId", p.getId() + "");
		e.setAttribute("type", p.getType().name());
		attribute(e, "label", p.getLabel());
		attribute(e, "value", cv.getValue());
	}

	public String getResourceTypeAsString(ResourceType type) throws ServerFault {
		Element root = newDoc("resourcetype.xsd", "rt");
		try {
			appendResourceType(root, type);
		} catch (Exception e) {
			throw new ServerFault("Error writing resource type as string", e);
		}
		return DOMUtils.asString(root.getOwnerDocument());
	}

	public void appendResourceType(Element parent, ResourceType type) {
		Element e = parent;
		if (!"rt".equals(parent.getNodeName())) {
			e = DOMUtils.createElement(parent, "rt");
		}

		// Like entity ids, the id is written only above zero, so a new type carries none.
		if (type.getId() > 0) {
			e.setAttribute("id", type.getId() + "");
		}

		Domain d = type.getDomain();
		if (d != null) {
			e.setAttribute("domainId", d.getId() + "");
			attribute(e, "domainLabel", d.getLabel());
			attribute(e, "domainName", d.getName());
		}

		attribute(e, "label", type.getLabel());
		e.setAttribute("icon", type.getDefaultIcon() + "");
		attribute(e, "workingDays", type.getWorkingDays());
		attribute(e, "dayStart", type.getDayStart());
		attribute(e, "dayEnd", type.getDayEnd());
		// minDuration is required by the parser, so it is always written.
		e.setAttribute("minDuration", type.getMinDuration() + "");

		List<RTCustomProperty> props = type.getCustomProperties();
		if (props != null && !props.isEmpty()) {
			Element cps = DOMUtils.createElement(e, "customProperties");
			for (RTCustomProperty cp : props) {
				appendCustomProperty(cps, cp);
			}
		}
	}

	/**
	 * id, domainId and type are required by the parser; the type must be set.
	 */
	private void appendCustomProperty(Element parent, RTCustomProperty cp) {
		Element e = DOMUtils.createElement(parent, "rtcp");
		e.setAttribute("id", cp.getId() + "");
		e.setAttribute("domainId", cp.getDomainId() + "");
		attribute(e, "label", cp.getLabel());
		e.setAttribute("type", cp.getType().name());
	}

	/**
	 * One "rt" child per type under a "resourceTypes" root; a ResultList also writes its total.
	 */
	public String getResourceTypeListAsString(Collection<ResourceType> types) throws ServerFault {
		Element root = newDoc("resourcetypes.xsd", "resourceTypes");
		try {
			if (types instanceof ResultList) {
				root.setAttribute("total", ((ResultList<ResourceType>) types).getNumFound() + "");
			}
			if (types != null) {
				for (ResourceType type : types) {
					appendResourceType(root, type);
				}
			}
		} catch (Exception e) {
			throw new ServerFault("Error writing resource types as string", e);
		}
		return DOMUtils.asString(root.getOwnerDocument());
	}

	public String getResourceQueryAsString(ResourceQuery query) throws ServerFault {
		Element root = newDoc("resourcequery.xsd", "resourceQuery");
		try {
			appendResourceQuery(root, query);
		} catch (Exception e) {
			throw new ServerFault("Error writing resource query as string", e);
		}
		return DOMUtils.asString(root.getOwnerDocument());
	}

	private void appendResourceQuery(Element e, ResourceQuery query) {
		writeQueryAttributes(e, query);
		// Only set criteria are written, so the parser leaves the others at their defaults. The
		// two flags are always written.
		attribute(e, "id", query.getId());
		attribute(e, "domainId", query.getDomainId());
		attribute(e, "name", query.getName());
		attribute(e, "description", query.getDesc());
		attribute(e, "delegation", query.getDelegation());
		attribute(e, "email", query.getEmail());
		attribute(e, "quantityMin", query.getQuantityMin());
		attribute(e, "quantityMax", query.getQuantityMax());
		e.setAttribute("useAnd", String.valueOf(query.isUseAnd()));
		e.setAttribute("calendarRestriction", String.valueOf(query.hasCalendarRestriction()));
		attribute(e, "filterPattern", query.getFilterPattern());
		attribute(e, "type", query.getType());
	}

	public String getResourceTypeQueryAsString(ResourceTypeQuery query) throws ServerFault {
		Element root = newDoc("resourcetypequery.xsd", "resourceTypeQuery");
		try {
			attribute(root, "domainId", query.getDomainId());
			attribute(root, "label", query.getLabel());
			attribute(root, "icon", query.getIcon());
		} catch (Exception e) {
			throw new ServerFault("Error writing resource type query as string", e);
		}
		return DOMUtils.asString(root.getOwnerDocument());
	}

}
