/*
 * Builds resource, resource-type, custom-property and query objects from XML. Each public String
 * overload parses the text into a DOM, passes the root element to its element counterpart and
 * rethrows any exception, including number and enum conversion errors, as a ServerFault with
 * INVALID_XML_RECEIVED. parseResource hands its d child to a SystemItemsParser and its rt child to
 * parseResourceType, which gathers rtcp descendants. Lists are collected with
 * getElementsByTagName, so matching elements at any depth are included.
 */
package net.ixralia.core.common.resource;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.resource.RTCustomProperty;
import net.ixralia.core.api.resource.RTCustomPropertyType;
import net.ixralia.core.api.resource.RTCustomValue;
import net.ixralia.core.api.resource.Resource;
import net.ixralia.core.api.resource.ResourceQuery;
import net.ixralia.core.api.resource.ResourceType;
import net.ixralia.core.api.resource.ResourceTypeQuery;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.system.SystemItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ResourceItemsParser extends AbstractItemsParser {

	/**
	 * Used only to warn when a resource has no d child.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ResourceItemsParser.class);

	/**
	 * One SystemItemsParser per instance, which turns a resource's d child into a Domain.
	 */
	private final SystemItemsParser sip = new SystemItemsParser();

	public Resource parseResource(Element e) {
		Resource r = new Resource();

		// Inherited entity attributes are read first, and the attributes below are then set on the
		// same object.
		readEntityAttributes(e, r);

		Element domainElem = DOMUtils.getUniqueElementInChildren(e, "d");
		if (domainElem != null) {
			Domain dom = sip.parseDomain(domainElem);
			r.setDomain(dom);
		} else {
			logger.warn("**** no domain in resource");
		}

		// id and calendarId are optional, but when present must be numeric or parseInt throws
		// NumberFormatException.
		if (e.hasAttribute("id")) {
			r.setId(Integer.parseInt(e.getAttribute("id")));
		}
		if (e.hasAttribute("calendarId")) {
			r.setCalendarId(Integer.parseInt(e.getAttribute("calendarId")));
		}
		// name is always set; a missing attribute yields the empty string that DOM getAttribute
		// returns for absent attributes.
		r.setName(e.getAttribute("name"));
		if (e.hasAttribute("description")) {
			r.setDescription(e.getAttribute("description"));
		}
		if (e.hasAttribute("delegation")) {
			r.setDelegation(e.getAttribute("delegation"));
		}
		if (e.hasAttribute("quantity")) {
			r.setQuantity(Integer.parseInt(e.getAttribute("quantity")));
		}
		if (e.hasAttribute("email")) {
			// all_aliases counts as true only for the exact text true; an absent attribute or any
			// other value gives false.
			Email mail = new Email(e.getAttribute("email"), "true".equals(e.getAttribute("all_aliases")));
			r.setEmail(mail);
		}

		// Without an rt child element found by DOMUtils, the type is explicitly set to null.
		Element rtElem = DOMUtils.getUniqueElementInChildren(e, "rt");
		if (rtElem != null) {
			ResourceType rt = parseResourceType(rtElem);
			r.setType(rt);
		} else {
			r.setType(null);
		}

		// photo is required: an absent attribute reads as an empty string, which parseInt rejects.
		r.setPhoto(Integer.parseInt(e.getAttribute("photo")));

		// Collects cv elements anywhere below the resource, so values placed under nested children
		// are included too.
		List<RTCustomValue> values = parseRCustomValues(e);
		r.setCustomValues(values);

		return r;
	}

	public ResourceQuery parseResourceQuery(String xml) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
			Element e = doc.getDocumentElement();
			return parseResourceQuery(e);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	private ResourceQuery parseResourceQuery(Element e) {

		ResourceQuery rq = new ResourceQuery();

		// Every query attribute is optional and unset ones keep ResourceQuery's defaults; the
		// description attribute is the one passed to setDesc.
		readQueryAttributes(e, rq);
		if (e.hasAttribute("id")) {
			rq.setId(ia(e, "id"));
		}
		if (e.hasAttribute("domainId")) {
			rq.setDomainId(ia(e, "domainId"));
		}
		if (e.hasAttribute("name")) {
			rq.setName(sa(e, "name"));
		}
		if (e.hasAttribute("description")) {
			rq.setDesc(sa(e, "description"));
		}
		if (e.hasAttribute("delegation")) {
			rq.setDelegation(sa(e, "delegation"));
		}
		if (e.hasAttribute("email")) {
			rq.setEmail(sa(e, "email"));
		}
		if (e.hasAttribute("quantityMin")) {
			rq.setQuantityMin(ia(e, "quantityMin"));
		}
		if (e.hasAttribute("quantityMax")) {
			rq.setQuantityMax(ia(e, "quantityMax"));
		}
		if (e.hasAttribute("useAnd")) {
			rq.setUseAnd(ba(e, "useAnd"));
		}
		if (e.hasAttribute("calendarRestriction")) {
			rq.setCalendarRestriction(ba(e, "calendarRestriction"));
		}
		if (e.hasAttribute("filterPattern")) {
			rq.setFilterPattern(sa(e, "filterPattern"));
		}
		if (e.hasAttribute("type")) {
			rq.setType(ia(e, "type"));
		}
		return rq;
	}

	/**
	 * Unlike parseResourceTypeList, this reads no result-list attributes from the container, only
	 * its rt descendants.
	 */
	public ResultList<ResourceType> parseResultListResourceType(Element el) {
		ResultList<ResourceType> ret = new ResultList<ResourceType>();
		NodeList nl = el.getElementsByTagName("rt");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			ResourceType rt = parseResourceType(e);
			ret.add(rt);
		}
		return ret;
	}

	public ResourceType parseResourceType(Element e) {
		ResourceType rt = new ResourceType();
		if (e.hasAttribute("id")) {
			rt.setId(Integer.parseInt(e.getAttribute("id")));
		}

		// A domainId produces a Domain built from the flattened domainId, domainLabel and
		// domainName attributes rather than from a nested d element; label and name become empty
		// strings if absent.
		if (e.hasAttribute("domainId")) {
			Domain d = new Domain();
			d.setId(Integer.parseInt(e.getAttribute("domainId")));
			d.setLabel(e.getAttribute("domainLabel"));
			d.setName(e.getAttribute("domainName"));
			rt.setDomain(d);
		}

		// label, workingDays, dayStart and dayEnd are copied as text without checks, while
		// minDuration must be present and numeric.
		rt.setLabel(e.getAttribute("label"));
		if (e.hasAttribute("icon")) {
			rt.setDefaultIcon(Integer.parseInt(e.getAttribute("icon")));
		}
		rt.setWorkingDays(e.getAttribute("workingDays"));
		rt.setDayStart(e.getAttribute("dayStart"));
		rt.setDayEnd(e.getAttribute("dayEnd"));
		rt.setMinDuration(Integer.parseInt(e.getAttribute("minDuration")));

		// The rtcp search covers this rt element's whole subtree.
		rt.setCustomProperties(parseRTCustomPropList(e));

		return rt;
	}

	public ResourceTypeQuery parseResourceTypeQuery(String xml) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
			Element e = doc.getDocumentElement();
			return parseResourceTypeQuery(e);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	public ResourceTypeQuery parseResourceTypeQuery(Element e) {
		ResourceTypeQuery query = new ResourceTypeQuery();
		if (e.hasAttribute("domainId")) {
			query.setDomainId(ia(e, "domainId"));
		}
		if (e.hasAttribute("label")) {
			query.setLabel(sa(e, "label"));
		}
		if (e.hasAttribute("icon")) {
			query.setIcon(ia(e, "icon"));
		}
		return query;
	}

	public Collection<ResourceType> parseResourceTypeList(String xml) throws ServerFault {
		Document doc;
		try {
			doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
			Element root = doc.getDocumentElement();
			return parseResourceTypeList(root);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	private Collection<ResourceType> parseResourceTypeList(Element root) {
		ResultList<ResourceType> ret = new ResultList<ResourceType>();
		// Inherited result-list attributes of the root are read before any entries are added.
		readResultListAttributes(root, ret);

		NodeList entryNodeList = root.getElementsByTagName("rt");
		for (int i = 0; i < entryNodeList.getLength(); i++) {
			Element e = (Element) entryNodeList.item(i);
			ResourceType entry = parseResourceType(e);
			ret.add(entry);
		}

		return ret;
	}

	public List<RTCustomProperty> parseRTCustomPropList(String xml) throws ServerFault {
		Document doc;
		try {
			doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
			Element root = doc.getDocumentElement();
			return parseRTCustomPropList(root);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	private List<RTCustomProperty> parseRTCustomPropList(Element root) {
		List<RTCustomProperty> ret = new ArrayList<RTCustomProperty>();
		NodeList nl = root.getElementsByTagName("rtcp");

		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			RTCustomProperty cp = parseRTCustomProperty(e);
			ret.add(cp);
		}

		return ret;
	}

	private RTCustomProperty parseRTCustomProperty(Element e) {
		RTCustomProperty ret = new RTCustomProperty();
		// id, domainId and type are all required: a missing number fails parseInt, and type must
		// exactly name an RTCustomPropertyType constant.
		ret.setId(Integer.parseInt(e.getAttribute("id")));
		ret.setDomainId(Integer.parseInt(e.getAttribute("domainId")));
		ret.setLabel(e.getAttribute("label"));
		ret.setType(RTCustomPropertyType.valueOf(e.getAttribute("type")));
		return ret;
	}

	public List<RTCustomValue> parseRCustomValues(String xml) throws ServerFault {
		Document doc;
		try {
			doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
			Element root = doc.getDocumentElement();
			return parseRCustomValues(root);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	private List<RTCustomValue> parseRCustomValues(Element root) {
		List<RTCustomValue> ret = new ArrayList<RTCustomValue>();
		NodeList nl = root.getElementsByTagName("cv");

		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			RTCustomValue cv = parseRCustomValue(e);
			ret.add(cv);
		}

		return ret;
	}

	/**
	 * Each cv element carries the value together with a flattened copy of its property; for
	 * example, id 7 and typeId 3 give a value with id 7 whose property has id 3, plus the
	 * element's type and label, while the property's domainId is not set here.
	 */
	private RTCustomValue parseRCustomValue(Element e) {
		RTCustomValue cv = new RTCustomValue();
		cv.setId(Integer.parseInt(e.getAttribute("id")));

		RTCustomProperty p = new RTCustomProperty();
		p.setId(Integer.parseInt(e.getAttribute("typeId")));
		p.setType(RTCustomPropertyType.valueOf(e.getAttribute("type")));
		p.setLabel(e.getAttribute("label"));
		cv.setProperty(p);

		cv.setValue(e.getAttribute("value"));
		return cv;
	}

	/**
	 * As in the other String overloads, the text is encoded with the platform default charset
	 * before parsing.
	 */
	public Resource parseResource(String resourceDescription) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(resourceDescription.getBytes()));
			return parseResource(doc.getDocumentElement());
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

}
