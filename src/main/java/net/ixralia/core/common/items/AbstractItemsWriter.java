/*
 * Converts API objects into DOM elements so that subclasses can build XML documents. The String
 * and Integer helpers add a child or attribute only when a value is present, while the Boolean
 * helpers always write "true" or "false". Higher-level helpers write entity metadata, custom
 * properties, settings and actions, translation maps, email lists, query sort and pagination, and
 * change results under an element the caller supplies. The only shared state is the logger.
 */
package net.ixralia.core.common.items;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.ixralia.core.api.IAccessControlledEntity;
import net.ixralia.core.api.IEntity;
import net.ixralia.core.api.IHasEmails;
import net.ixralia.core.api.Query;
import net.ixralia.core.api.common.ChangeResult;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.custom.Customization;
import net.ixralia.core.api.custom.commands.CustomAction;
import net.ixralia.core.api.custom.props.CustomProperty;
import net.ixralia.core.api.custom.settings.CustomSetting;
import net.ixralia.core.api.custom.settings.CustomSettingTranslatedValue;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.common.utils.DOMUtils;
import net.ixralia.core.common.utils.DateHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * This utility class is responsible of conversion of objects to xml documents.
 */
public abstract class AbstractItemsWriter {

	/**
	 * Built from getClass(), so the logger is named after the concrete subclass. writeCustomProps
	 * and subclasses such as JobItemsWriter use it.
	 */
	protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Both null and "" are skipped, so a reader of the XML cannot tell an empty string from an
	 * absent one.
	 */
	protected void createIfNotNull(Element e, String nodeName, String value) {
		if(value != null && value.length() > 0) {
			DOMUtils.createElementAndText(e, nodeName, value);
		}
	}
	protected void attribute(Element e, String name, String value) {
		if(value != null && value.length() > 0) {
			e.setAttribute(name, value);
		}
	}

	/**
	 * Only null is skipped, so an Integer 0 is still written as "0".
	 */
	protected void createIfNotNull(Element e, String nodeName, Integer value) {
		if(value != null) {
			DOMUtils.createElementAndText(e, nodeName, value + "");
		}
	}
	protected void attribute(Element e, String name, Integer value) {
		if(value != null) {
			e.setAttribute(name, value + "");
		}
	}

	/**
	 * A child is always written, and null counts as false. For example, null gives
	 * <nodeName>false</nodeName> rather than no element.
	 */
	protected void createIfNotNull(Element e, String nodeName, Boolean value) {
		if(value != null && value) {
			DOMUtils.createElementAndText(e, nodeName, "true");
		} else {
			DOMUtils.createElementAndText(e, nodeName, "false");
		}
	}
	/**
	 * Like the Boolean createIfNotNull, the attribute is always set, and null becomes "false".
	 */
	protected void attribute(Element e, String name, Boolean value) {
		if(value != null && value) {
			e.setAttribute(name, "true");
		} else {
			e.setAttribute(name, "false");
		}
	}

	protected void writeEntityAttributes(Element e, IEntity ie) {
		// Metadata is written only for a positive id, so an entity with id 0 gets only its custom
		// properties. Inside the block, uc needs a positive creator id, while uu only needs a
		// non-null updater id.
		if(ie.getId() > 0) {
			e.setAttribute("id", ie.getId() + "");
			if(ie.getEntityId() > 0) {
				e.setAttribute("eid", ie.getEntityId() + "");
			}
			if (ie.getTimeCreate() != null) {
				e.setAttribute("tc", DateHelper.asString(ie.getTimeCreate()));
			}
			if (ie.getTimeUpdate() != null) {
				e.setAttribute("tu", DateHelper.asString(ie.getTimeUpdate()));
			}

			if (ie.getUserCreateId() > 0) {
				e.setAttribute("uc", ie.getUserCreateId() + "");
			}
			if (ie.getUserUpdateId() != null) {
				e.setAttribute("uu", ie.getUserUpdateId() + "");
			}
		}
		if (ie.getCustomProperties() != null) {
			// The map's own keys drive both the iteration and the value lookup, so every key gets
			// an element.
			writeCustomProps(e, ie.getCustomProperties().keySet(), ie.getCustomProperties());
		}
	}

	/**
	 * props sets which items are written and in what order, and cps supplies their values. An item
	 * with no entry in cps still gets its element, only without a "value" child.
	 */
	protected void writeCustomProps(Element e, Collection<? extends Customization> props,
			Map<? extends Customization, String> cps) {
		// Returning before the container is created means a null or empty collection leaves no
		// empty <custom/> element.
		if (props == null || props.size() <= 0) {
			return;
		}
		Element custom = DOMUtils.createElement(e, "custom");

		for (Customization cp : props) {
			// A null entry is logged and skipped, and the remaining entries are still written.
			if (cp == null) {
				logger.warn("NULL PROPERTY !!");
				continue;
			}
			String val = cps.get(cp);
			Element prop = null;
			// Dispatch by runtime type: a CustomProperty becomes "p", a CustomSetting becomes "s",
			// and anything else is cast to CustomAction and becomes "a". A Customization of any
			// other type fails that cast with ClassCastException.
			if (cp instanceof CustomProperty) {
				prop = DOMUtils.createElement(custom, "p");
				CustomProperty cpr = (CustomProperty) cp;
				prop.setAttribute("r", cpr.getRequesterId());
				prop.setAttribute("e", cpr.getEntity());
				prop.setAttribute("n", cpr.getName());
				prop.setAttribute("gao", String.valueOf(cpr.isGlobalAdminOnly()));

				if (cpr.getType() != null) {
					prop.setAttribute("t", cpr.getType().name());
				}
				if (cpr.getSize() != null) {
					prop.setAttribute("s", cpr.getSize() + "");
				}
				// An empty default value is treated as absent, so no dv attribute is written.
				if (cpr.getDefaultValue() != null && !"".equals(cpr.getDefaultValue())) {
					prop.setAttribute("dv", cpr.getDefaultValue());
				}
				if (val != null) {
					DOMUtils.createElementAndText(prop, "value", val);
				}

			} else if (cp instanceof CustomSetting) {
				prop = DOMUtils.createElement(custom, "s");
				CustomSetting cs = (CustomSetting) cp;
				prop.setAttribute("r", cs.getRequesterId());
				prop.setAttribute("a", cs.getApp());
				prop.setAttribute("n", cs.getName());
				// getFilter() is dereferenced without a check, so every CustomSetting written here
				// must have a filter.
				prop.setAttribute("f", cs.getFilter().name());
				prop.setAttribute("e", cs.getEntity());

				if (cs.getType() != null) {
					prop.setAttribute("t", cs.getType().name());
				}
				if (cs.getSize() != null) {
					prop.setAttribute("s", cs.getSize() + "");
				}

				if (val != null) {
					DOMUtils.createElementAndText(prop, "value", val);
				}

				Map<String, CustomSettingTranslatedValue> values = cs.getValues();
				// The translated description becomes "d" children with key and value attributes.
				// Each allowed value then becomes a "v" child carrying its own translated labels
				// as "vt" children.
				writeMap(cs.getTranslatedDesc(), prop, "d", true);
				for (String value : values.keySet()) {
					Element v = DOMUtils.createElement(prop, "v");
					v.setAttribute("value", value);
					writeMap(values.get(value).getTranslatedProperty(), v, "vt", true);
				}
			} else {
				CustomAction ca = (CustomAction) cp;
				prop = DOMUtils.createElement(custom, "a");
				prop.setAttribute("id", ca.getId());
				prop.setAttribute("gao", String.valueOf(ca.isGlobalAdminOnly()));
			}
			// All three kinds get their translations as "n" child elements. These are distinct
			// from the "n" name attribute set on properties and settings.
			writeMap(cp.getTranslations(), prop, "n", true);
		}

	}

	protected void writeAccessControlledEntityAttributes(Element e, IAccessControlledEntity iae) {
		writeEntityAttributes(e, iae);
		// manageable and writable are always written, after the base entity attributes.
		e.setAttribute("manageable", String.valueOf(iae.isManageable()));
		e.setAttribute("writable", String.valueOf(iae.isWritable()));
	}

	/**
	 * Write a map into xml document
	 * 
	 * @param map
	 *            Map to write
	 * @param parent
	 *            Parent element
	 * @param node
	 *            Node description
	 * @param asAttribute
	 *            Write as an attribute
	 */
	public void writeMap(Map<String, String> map, Element parent,
			String node, boolean asAttribute) {
		// A null map writes nothing, and an empty map also produces no elements.
		if (map == null) {
			return;
		}
		for (String k : map.keySet()) {
			Element e = DOMUtils.createElement(parent, node);
			e.setAttribute("key", k);
			// Each entry becomes one node element with a key attribute. The value goes into a
			// value attribute or into the text content, depending on asAttribute.
			if (asAttribute) {
				e.setAttribute("value", map.get(k));
			} else {
				e.setTextContent(map.get(k));
			}
		}
	}

	protected void addEmails(Element root, IHasEmails hasEmails) {
		// The <emails> container is always created, even when there are no emails. default and
		// allAliases are written only when true, so a missing attribute means false.
		Element emails = DOMUtils.createElement(root, "emails");
		for (String label : hasEmails.getEmails().keySet()) {
			Element mail = DOMUtils.createElement(emails, "mail");
			Email email = hasEmails.getEmails().get(label);
			mail.setAttribute("label", label);
			mail.setAttribute("value", email.getEmail());
			if (email.isDefault()) {
				mail.setAttribute("default", "true");
			}

			if (email.getAllAliases()) {
				mail.setAttribute("allAliases", "true");
			}
		}
	}

	protected void writeQueryAttributes(Element e, Query query) {
		if (query.getSort() != null) {
			if (query.getSort().getOrder() != null) {
				attribute(e, "orderDir", query.getSort().getOrder().name());
			}
			if (query.getSort().getField() != null) {
				attribute(e, "orderField", query.getSort().getField());
			}

		}
		if (query.getPagination() != null) {
			// A page or page length of 0 is treated as unset and omitted. Sort order is written by
			// its enum name.
			if (query.getPagination().getPage() != 0) {
				attribute(e, "page", String.valueOf(query.getPagination().getPage()));
			}
			if (query.getPagination().getPageLength() != 0) {
				attribute(e, "pageLength", String.valueOf(query.getPagination().getPageLength()));
			}
		}
	}

	protected void appendChangeResults(Element root, List<ChangeResult> lcr) {
		// One "result" is written per ChangeResult, and the attribute helpers drop empty values.
		// An "error" child appears only when getSf() is non-null. A missing message falls back to
		// "internal error" and a missing code falls back to ErrorCode.UNKNOWN.
		Element results = DOMUtils.createElement(root, "results");

		for (ChangeResult cr : lcr) {
			Element e = DOMUtils.createElement(results, "result");

			attribute(e, "opId", cr.getOperationId());
			attribute(e, "id", cr.getId());
			attribute(e, "res", cr.getResult());

			if (cr.getSf() != null) {
				Element ee = DOMUtils.createElement(e, "error");
				Element message = DOMUtils.createElementAndText(ee, "message", cr.getSf().getMessage() != null ? cr.getSf()
						.getMessage() : "internal error");
				message.setAttribute("errorCode",
						cr.getSf().getCode() != null ? cr.getSf().getCode().name() : ErrorCode.UNKNOWN.name());

			}

		}

	}

}
