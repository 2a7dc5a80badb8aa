/*
 * Reads UI extension XML into trees of extenders. fromDoc and settingsfromDoc scan every extension
 * element, group its extender children under the element's point attribute, and recurse through
 * nested extender elements, turning each custom child into FormExtension entries. Plain extenders
 * keep names, help texts, properties and actions, while setting extenders keep names, app,
 * sysName, a SettingFilter and settings. parseCurstomActionContext separately turns a customAction
 * XML string, as UiItemsWriter produces it, into a CustomActionContext.
 */
package net.ixralia.core.common.ui;

import java.io.ByteArrayInputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ixralia.core.api.custom.Customization;
import net.ixralia.core.api.custom.commands.CustomAction;
import net.ixralia.core.api.custom.commands.CustomActionContext;
import net.ixralia.core.api.custom.props.CustomProperty;
import net.ixralia.core.api.custom.settings.CustomSetting;
import net.ixralia.core.api.custom.settings.SettingFilter;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.ui.Extender;
import net.ixralia.core.api.ui.FormExtension;
import net.ixralia.core.api.ui.SettingExtender;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UiItemsParser extends AbstractItemsParser {

	public UiItemsParser() {
	}

	public Map<String, Collection<Extender>> fromDoc(Document doc) {
		Map<String, Collection<Extender>> ret = new HashMap<String, Collection<Extender>>();

		Element r = doc.getDocumentElement();
		// getElementsByTagName finds extension elements at any depth, in document order. When two
		// share a point value, put keeps only the later list, so two extensions with point "a"
		// leave just the second's extenders. A missing point attribute gives the empty-string key.
		NodeList eps = r.getElementsByTagName("extension");
		for (int i = 0; i < eps.getLength(); i++) {
			Element ext = (Element) eps.item(i);
			String point = ext.getAttribute("point");
			Collection<Extender> extenders = parseExtenders(ext);
			ret.put(point, extenders);
		}
		return ret;
	}

	public Map<String, Collection<SettingExtender>> settingsfromDoc(Document doc) {
		Map<String, Collection<SettingExtender>> ret = new HashMap<String, Collection<SettingExtender>>();

		Element r = doc.getDocumentElement();
		// This is the same scan as fromDoc, with the same rule that a repeated point keeps the
		// later list.
		NodeList eps = r.getElementsByTagName("extension");
		for (int i = 0; i < eps.getLength(); i++) {
			Element ext = (Element) eps.item(i);
			String point = ext.getAttribute("point");
			Collection<SettingExtender> extenders = parseSettingsExtenders(ext);
			ret.put(point, extenders);
		}
		return ret;

	}


	private Collection<SettingExtender> parseSettingsExtenders(Element ext) {
		LinkedList<SettingExtender> ret = new LinkedList<SettingExtender>();
		// Only direct children named extender are taken; text, comments and other elements are
		// skipped, and document order is kept.
		NodeList extNodes = ext.getChildNodes();
		for (int i = 0; i < extNodes.getLength(); i++) {
			Node c = extNodes.item(i);
			if ("extender".equals(c.getNodeName())) {
				ret.add(parseSettingExtender((Element) c));
			}
		}

		return ret;
	}

	private Collection<Extender> parseExtenders(Element ext) {
		LinkedList<Extender> ret = new LinkedList<Extender>();
		NodeList extNodes = ext.getChildNodes();
		for (int i = 0; i < extNodes.getLength(); i++) {
			Node c = extNodes.item(i);
			if ("extender".equals(c.getNodeName())) {
				ret.add(parseExtender((Element) c));
			}
		}

		return ret;
	}

	private Extender parseExtender(Element item) {
		Extender ret = new Extender();

		Map<String, String> names = parseMap(item, "n");
		ret.setNames(names);

		Map<String, String> helpTexts = parseMap(item, "helpText");
		ret.setHelpText(helpTexts);

		List<Extender> cExt = new LinkedList<Extender>();
		List<FormExtension> cProp = new LinkedList<FormExtension>();
		NodeList children = item.getChildNodes();
		// Nested extender elements recurse into child Extenders, so the tree depth follows the XML
		// nesting; custom elements add FormExtensions to this node.
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if ("extender".equals(child.getNodeName())) {
				Extender c = parseExtender((Element) child);
				cExt.add(c);
			} else if ("custom".equals(child.getNodeName())) {
				Map<Customization, String> cps = parseCustomProps((Element) child);
				// Only the map's keys are used. Anything that is not a CustomProperty is cast to
				// CustomAction, so any other Customization type would throw ClassCastException.
				for (Customization cu : cps.keySet()) {
					if (cu instanceof CustomProperty) {
						cProp.add(new FormExtension((CustomProperty) cu));
					} else {
						cProp.add(new FormExtension((CustomAction) cu));
					}
				}
			}
		}

		ret.setProperties(cProp);
		ret.setChildren(cExt);
		return ret;
	}

	private SettingExtender parseSettingExtender(Element item) {
		SettingExtender ret = new SettingExtender();

		Map<String, String> names = parseMap(item, "n");
		ret.setNames(names);

		ret.setApp(item.getAttribute("app"));
		ret.setSysName(item.getAttribute("sysName"));

		// The filter attribute must match a SettingFilter constant name exactly; a missing
		// attribute gives the empty string, which makes valueOf throw IllegalArgumentException.
		ret.setFilter(SettingFilter.valueOf(item.getAttribute("filter")));

		List<SettingExtender> cExt = new LinkedList<SettingExtender>();
		List<FormExtension> cProp = new LinkedList<FormExtension>();
		NodeList children = item.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);

			if ("extender".equals(child.getNodeName())) {
				SettingExtender c = parseSettingExtender((Element) child);
				cExt.add(c);
			} else if ("custom".equals(child.getNodeName())) {
				Map<Customization, String> cps = parseCustomProps((Element) child);
				// Every parsed customization is cast to CustomSetting, and one of any other type
				// throws ClassCastException.
				for (Customization cu : cps.keySet()) {
					cProp.add(new FormExtension((CustomSetting) cu));
				}
			}
		}

		ret.setProperties(cProp);
		ret.setChildren(cExt);
		return ret;
	}

	public CustomActionContext parseCurstomActionContext(String customActionContext) throws ServerFault {
		// Any exception while parsing or reading, including one from a null argument, is rethrown
		// as a ServerFault with INVALID_XML_RECEIVED; getBytes uses the platform default charset.
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(customActionContext.getBytes()));
			return parseCustomActionContext(doc.getDocumentElement());
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}

	}
	private CustomActionContext parseCustomActionContext(Element root) {
		CustomActionContext customActionContext = new CustomActionContext();
		customActionContext.setActionId(sa(root, "actionId"));

		Element context = DOMUtils.getUniqueElement(root, "context");
		HashMap<String, String> actionContext =     new HashMap<String, String>();
		// Options are collected at any depth under context. A repeated name keeps the last value,
		// and an option with no text maps to the empty string rather than null.
		NodeList nodes = context.getElementsByTagName("option");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			String paramName = sa(node, "name");
			String paramValue = DOMUtils.getElementText(node);
			if(paramValue == null){
				paramValue = "";
			}
			actionContext.put(paramName,paramValue);
		}
		customActionContext.setContext(actionContext);
	
		return customActionContext;

	}

}
