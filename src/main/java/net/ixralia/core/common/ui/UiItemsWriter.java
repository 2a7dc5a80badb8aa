/*
 * Turns extender maps back into the XML that UiItemsParser reads, and serialises a
 * CustomActionContext to a string. fromMap and settingsFromMap build an extensions document with
 * one extension element per map key. appendExtender or appendSettingExtender then write each
 * extender with its names, its customizations and, recursively, its children as nested extender
 * elements. writeCustomActionContextParams writes a customAction document with actionId and one
 * option per context entry, and returns it as text.
 */
package net.ixralia.core.common.ui;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ixralia.core.api.custom.Customization;
import net.ixralia.core.api.custom.commands.CustomActionContext;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.ui.Extender;
import net.ixralia.core.api.ui.FormExtension;
import net.ixralia.core.api.ui.SettingExtender;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class UiItemsWriter extends AbstractItemsWriter {
	public UiItemsWriter() {
	}

	public Document fromMap(Map<String, Collection<Extender>> exts) throws ServerFault {
		Document doc = null;
		try {
			doc = DOMUtils.createDoc("http://www.schemas.example/xsd/core/ui.xsd", "extensions");
			Element r = doc.getDocumentElement();

			// Extension elements follow the map's iteration order, and any exception while
			// building is rethrown as a ServerFault.
			for (String point : exts.keySet()) {
				Collection<Extender> extenders = exts.get(point);
				Element extElem = DOMUtils.createElement(r, "extension");
				extElem.setAttribute("point", point);
				for (Extender ext : extenders) {
					appendExtender(extElem, ext);
				}

			}
			return doc;
		} catch (Exception e) {
			throw new ServerFault("Error creating dom", e);
		}
	}

	public Document settingsFromMap(Map<String, Collection<SettingExtender>> exts) throws ServerFault {
		Document doc = null;
		try {
			doc = DOMUtils.createDoc("http://www.schemas.example/xsd/core/ui.xsd",
					"extensions");
			Element r = doc.getDocumentElement();

			for (String point : exts.keySet()) {
				Collection<SettingExtender> extenders = exts.get(point);
				Element extElem = DOMUtils.createElement(r, "extension");
				extElem.setAttribute("point", point);
				for (SettingExtender ext : extenders) {
					appendSettingExtender(extElem, ext);
				}

			}
			return doc;
		} catch (Exception e) {
			throw new ServerFault("Error creating dom", e);
		}
	}

	private void appendSettingExtender(Element extElem, SettingExtender ext) {
		Element extender = DOMUtils.createElement(extElem, "extender");
		extender.setAttribute("app", ext.getApp());
		extender.setAttribute("sysName", ext.getSysName());
		// The filter is written by constant name, which SettingFilter.valueOf in the parser turns
		// back into the same constant.
		extender.setAttribute("filter", ext.getFilter().name());
		writeMap(ext.getNames(), extender, "n", true);


		Collection<FormExtension> props = ext.getProperties();
		List<Customization> cust = new LinkedList<Customization>();
		// The list keeps the order of the properties, and the map gives each customization a null
		// value; both are passed to writeCustomProps.
		Map<Customization, String> cps = new HashMap<Customization, String>();
		if (props != null) {
			for (FormExtension cp : props) {
				Customization c = null;
				// Non-action entries are written as settings, which matches the parser's cast to
				// CustomSetting for setting extenders.
				if (cp.isAction()) {
					c = cp.asAction();
				} else {
					c = cp.asSetting();
				}
				cust.add(c);
				cps.put(c, null);
			}
		}
		writeCustomProps(extender, cust, cps);

		Collection<SettingExtender> children = ext.getChildren();
		// Null properties or children simply write nothing; children nest as extender elements
		// inside this one, as the parser's recursion expects.
		if (children != null) {
			for (SettingExtender child : children) {
				appendSettingExtender(extender, child);
			}
		}

	}

	private void appendExtender(Element extElem, Extender ext) {
		Element extender = DOMUtils.createElement(extElem, "extender");

		writeMap(ext.getNames(), extender, "n", true);
		writeMap(ext.getHelpText(), extender, "helpText", true);

		Collection<FormExtension> props = ext.getProperties();
		List<Customization> cust = new LinkedList<Customization>();

		Map<Customization, String> cps = new HashMap<Customization, String>();
		if (props != null) {
			for (FormExtension cp : props) {
				Customization c = null;
				if (cp.isAction()) {
					c = cp.asAction();
				} else {
					// Non-action entries are written as properties, the form that plain extenders
					// read back as CustomProperty.
					c = cp.asProperty();
				}
				cust.add(c);
				cps.put(c, null);
			}
		}
		writeCustomProps(extender, cust, cps);

		Collection<Extender> children = ext.getChildren();
		if (children != null) {
			for (Extender child : children) {
				appendExtender(extender, child);
			}
		}
	}

	public String writeCustomActionContextParams(CustomActionContext customActionContext) throws ServerFault {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {
			Document doc = DOMUtils.createDoc("http://www.schemas.example/xsd/core/ui.xsd", "customAction");
			Element root = doc.getDocumentElement();

			attribute(root, "actionId", customActionContext.getActionId());
			Element contextElement = DOMUtils.createElement(root, "context");

			// A null context writes an empty context element. Entries with null values are
			// skipped, so they do not come back after parsing, whereas an option with empty text
			// parses back as the empty string.
			if (customActionContext.getContext() != null) {
				for (String key : customActionContext.getContext().keySet()) {

					String value = customActionContext.getContext().get(key);
					if (value == null) {
						continue;
					}

					Element option = DOMUtils.createElementAndText(contextElement, "option", value);
					attribute(option, "name", key);

				}
			}

			DOMUtils.serialise(doc, out);

		} catch (Exception e) {
			throw new ServerFault("Error writing customAction as string", e);
		}
		// ByteArrayOutputStream.toString decodes with the platform default charset, the same one
		// the parser's getBytes uses.
		return out.toString();
	}
}
