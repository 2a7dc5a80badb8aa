package net.ixralia.core.common.items;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ixralia.core.api.IAccessControlledEntity;
import net.ixralia.core.api.IEntity;
import net.ixralia.core.api.IHasEmails;
import net.ixralia.core.api.Order;
import net.ixralia.core.api.Pagination;
import net.ixralia.core.api.Query;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.Sort;
import net.ixralia.core.api.common.ChangeResult;
import net.ixralia.core.api.common.OperationFault;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.custom.Customization;
import net.ixralia.core.api.custom.commands.CustomAction;
import net.ixralia.core.api.custom.props.CustomProperty;
import net.ixralia.core.api.custom.props.CustomPropertyType;
import net.ixralia.core.api.custom.settings.CustomSetting;
import net.ixralia.core.api.custom.settings.CustomSettingTranslatedValue;
import net.ixralia.core.api.custom.settings.SettingFilter;
import net.ixralia.core.api.custom.settings.SettingType;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.common.utils.DOMUtils;
import net.ixralia.core.common.utils.DateHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractItemsParser {

	protected static final Logger logger = LoggerFactory.getLogger(AbstractItemsParser.class);

	/**
	 * Lors de l'accès à un objet XML, ramène la String value d'un nœud.
	 * 
	 * @param e
	 *            objet xml ou le champ à été ajouté.
	 * @param name
	 *            nom de la clef xml.
	 * @return la charge utile de la clef xml.
	 */
	protected String s(Element e, String name) {
		// A missing element gives "" rather than null, unlike d, which gives null.
		String ret = DOMUtils.getElementTextInChildren(e, name);
		if (ret == null) {
			return "";
		}
		return ret;
	}

	/**
	 * Lors de l'accès à un objet XML, ramène la String value d'un attribut.
	 * 
	 * @param e
	 *            objet xml ou le champ à été ajouté.
	 * @param name
	 *            nom de la clef xml.
	 * @return la charge utile de la clef xml.
	 */
	protected String sa(Element e, String name) {
		// A missing attribute gives "", the same as an attribute that is present but empty.
		if (e.hasAttribute(name)) {
			return e.getAttribute(name);
		}
		return "";
	}

	/**
	 * Lors de l'accès à un objet XML, ramène la Date correspondante au String
	 * value d'un nœud.
	 * 
	 * @param e
	 *            objet xml ou le champ à été ajouté.
	 * @param name
	 *            nom de la clef xml.
	 * @return la charge utile de la clef xml.
	 */
	protected Date d(Element e, String name) {
		String ret = DOMUtils.getElementTextInChildren(e, name);
		if (ret != null) {
			return DateHelper.asDate(ret);
		}
		return null;
	}

	/**
	 * Lors de l'accès à un objet XML, ramène la Date correspondante au String
	 * value d'un attribut.
	 * 
	 * @param e
	 *            objet xml ou le champ à été ajouté.
	 * @param name
	 *            nom de la clef xml.
	 * @return la charge utile de la clef xml.
	 */
	protected Date da(Element e, String name) {
		if (e.hasAttribute(name)) {
			return DateHelper.asDate(e.getAttribute(name));
		}
		return null;
	}

	/**
	 * Lors de l'accès à un objet XML, ramène un entier correspondant au String
	 * value d'un nœud.
	 * 
	 * @param e
	 *            objet xml ou le champ à été ajouté.
	 * @param name
	 *            nom de la clef xml.
	 * @return la charge utile de la clef xml.
	 */
	protected Integer i(Element e, String name) {
		// A missing element gives 0. Non-numeric text throws NumberFormatException, unlike ia.
		String txt = DOMUtils.getElementTextInChildren(e, name);
		if (txt != null) {
			return Integer.parseInt(txt);
		}
		return 0;

	}

	/**
	 * Lors de l'accès à un objet XML, ramène un entier correspondant au String
	 * value d'un attribut.
	 * 
	 * @param e
	 *            objet xml ou le champ à été ajouté.
	 * @param name
	 *            nom de la clef xml.
	 * @return la charge utile de la clef xml.
	 */
	protected Integer ia(Element e, String name) {
		// Never returns null. A missing attribute gives 0, while non-numeric or out-of-range text
		// gives Integer.MAX_VALUE. This lets readQueryAttributes tell a bad value from an absent
		// one.
		int ret = 0;
		if (e.hasAttribute(name)) {
			try {
				ret = Integer.parseInt(e.getAttribute(name));
			} catch (NumberFormatException nfe) {
				ret = Integer.MAX_VALUE;
			}
		}
		return ret;
	}

	/**
	 * Lors de l'accès à un objet XML, ramène un boolean correspondant au String
	 * value d'un nœud.
	 * 
	 * @param e
	 *            objet xml ou le champ à été ajouté.
	 * @param name
	 *            nom de la clef xml.
	 * @return la charge utile de la clef xml.
	 */
	protected boolean b(Element e, String name) {
		String txt = DOMUtils.getElementTextInChildren(e, name);
		if (txt != null) {
			// Boolean.parseBoolean is true only for "true" in any letter case; anything else, such
			// as "1", gives false.
			return Boolean.parseBoolean(txt);
		}
		return false;
	}

	/**
	 * Lors de l'accès à un objet XML, ramène un boolean correspondant au String
	 * value d'un attribut.
	 * 
	 * @param e
	 *            objet xml ou le champ à été ajouté.
	 * @param name
	 *            nom de la clef xml.
	 * @return la charge utile de la clef xml.
	 */
	protected boolean ba(Element e, String name) {
		if (e.hasAttribute(name)) {
			return Boolean.parseBoolean(e.getAttribute(name));
		}
		return false;
	}

	/**
	 * Lit les attributs communs d'une entité ainsi que ses propriétés
	 * personnalisées.
	 * 
	 * @param e
	 *            objet xml de l'entité.
	 * @param ie
	 *            entité à remplir.
	 */
	protected void readEntityAttributes(Element e, IEntity ie) {
		// The other audit attributes are read only when "id" is present and are ignored otherwise.
		// Non-numeric ids throw NumberFormatException.
		if (e.hasAttribute("id")) {
			ie.setId(Integer.parseInt(e.getAttribute("id")));
			if (e.hasAttribute("eid")) {
				ie.setEntityId(Integer.parseInt(e.getAttribute("eid")));
			}
			if (e.hasAttribute("tc")) {
				ie.setTimeCreate(DateHelper.asDate(e.getAttribute("tc")));
			}
			if (e.hasAttribute("tu")) {
				ie.setTimeUpdate(DateHelper.asDate(e.getAttribute("tu")));
			}
			if (e.hasAttribute("uc")) {
				ie.setUserCreateId(Integer.parseInt(e.getAttribute("uc")));
			}
			if (e.hasAttribute("uu")) {
				ie.setUserUpdateId(Integer.parseInt(e.getAttribute("uu")));
			}
		}

		// Only the first direct child named "custom" is used, and only its CustomProperty entries
		// reach the entity. Actions and settings are dropped. Without a "custom" child, the
		// entity's custom properties are left untouched.
		NodeList children = e.getChildNodes();
		Element custom = null;
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if ("custom".equals(n.getNodeName())) {
				custom = (Element) n;
				break;
			}
		}
		if (custom != null) {
			Map<Customization, String> cust = parseCustomProps(custom);
			HashMap<CustomProperty, String> cps = new HashMap<CustomProperty, String>();
			for (Customization customization : cust.keySet()) {
				if (customization instanceof CustomProperty) {
					cps.put((CustomProperty) customization, cust.get(customization));
				}
			}
			ie.setCustomProperties(cps);
			return;
		}

	}

	/**
	 * Direct children "a", "s" and "p" become actions, settings and properties; other children are
	 * skipped. Actions map to null and the others map to their "value" text. LinkedHashMap keeps
	 * document order.
	 */
	protected Map<Customization, String> parseCustomProps(Element custom) {
		Map<Customization, String> customProps = new LinkedHashMap<>();
		NodeList pes = custom.getChildNodes();
		for (int i = 0; i < pes.getLength(); i++) {
			Node n = pes.item(i);
			boolean action = false;
			if ("a".equals(n.getNodeName()) || "p".equals(n.getNodeName()) || "s".equals(n.getNodeName())) {
				if ("a".equals(n.getNodeName())) {
					action = true;
				}

				Element pe = (Element) n;
				Customization c = null;
				if (action) {
					CustomAction ca = new CustomAction();
					c = ca;
					ca.setId(pe.getAttribute("id"));
					ca.setGlobalAdminOnly(Boolean.parseBoolean(pe.getAttribute("gao")));
					customProps.put(ca, null);
				} else {
					if (!"p".equals(n.getNodeName())) {
						CustomSetting cs = new CustomSetting();
						c = cs;
						cs.setRequesterId(pe.getAttribute("r"));
						cs.setApp(pe.getAttribute("a"));
						cs.setName(pe.getAttribute("n"));
						// getAttribute returns "" for a missing attribute, so a missing or unknown
						// "f" makes valueOf throw IllegalArgumentException.
						cs.setFilter(SettingFilter.valueOf(pe.getAttribute("f")));
						cs.setEntity(pe.getAttribute("e"));
						if (pe.hasAttribute("t")) {
							cs.setType(SettingType.valueOf(pe.getAttribute("t")));
						}
						cs.setSize(ia(pe, "s"));

						String val = DOMUtils.getElementText(pe, "value");

						Map<String, String> translatedDesc = parseMap(pe, "d");
						for (String loc : translatedDesc.keySet()) {
							cs.addDescTranslation(loc, translatedDesc.get(loc));
						}

						// "v" elements are searched at any depth under the setting, and each one
						// becomes one allowed value with its translations.
						NodeList values = pe.getElementsByTagName("v");
						CustomSettingTranslatedValue translated = null;
						for (int cpt = 0; cpt < values.getLength(); cpt++) {
							Element value = (Element) values.item(cpt);
							NodeList labels = value.getChildNodes();
							translated = new CustomSettingTranslatedValue();
							for (int lcpt = 0; lcpt < labels.getLength(); lcpt++) {
								if (labels.item(lcpt).getNodeType() != Node.ELEMENT_NODE) {
									continue;
								}
								Element label = (Element) labels.item(lcpt);
								translated.addTranslation(label.getAttribute("key"), label.getAttribute("value"));
							}
							cs.addValue(value.getAttribute("value"), translated);
						}
						customProps.put(cs, val);
					} else {
						CustomProperty cp = new CustomProperty();
						c = cp;
						cp.setRequesterId(pe.getAttribute("r"));
						cp.setEntity(pe.getAttribute("e"));
						cp.setName(pe.getAttribute("n"));
						cp.setGlobalAdminOnly(Boolean.parseBoolean(pe.getAttribute("gao")));
						if (pe.hasAttribute("t")) {
							cp.setType(CustomPropertyType.valueOf(pe.getAttribute("t")));
						}
						cp.setSize(ia(pe, "s"));

						if (pe.hasAttribute("dv")) {
							cp.setDefaultValue(sa(pe, "dv"));
						}

						String val = DOMUtils.getElementText(pe, "value");
						customProps.put(cp, val);
					}
				}
				// This runs for all three kinds: name translations from direct "n" children are
				// added after the object is built.
				Map<String, String> translations = parseMap(pe, "n");
				for (String loc : translations.keySet()) {
					c.addNameTranslation(loc, translations.get(loc));
				}
			}
		}
		return customProps;
	}

	protected void readAccessControlledEntityAttribute(Element e, IAccessControlledEntity iae) {
		readEntityAttributes(e, iae);
		if (e.hasAttribute("manageable")) {
			iae.setManageable(Boolean.parseBoolean(e.getAttribute("manageable")));
		}
		if (e.hasAttribute("writable")) {
			iae.setWritable(Boolean.parseBoolean(e.getAttribute("writable")));
		}
	}

	public String[] parseArrayOfString(Document doc) {
		return DOMUtils.getTexts(doc.getDocumentElement(), "value");
	}

	public int[] parseArrayOfInt(Document doc) {
		// Reads the "v" attribute of every "i" element in the whole document. A missing or
		// non-numeric value throws NumberFormatException.
		NodeList nl = doc.getElementsByTagName("i");
		int[] ret = new int[nl.getLength()];
		for (int i = 0; i < ret.length; i++) {
			Element e = (Element) nl.item(i);
			ret[i] = Integer.parseInt(e.getAttribute("v"));
		}
		return ret;
	}

	/**
	 * Only direct children with the given tag are read. The entry value is the "value" attribute
	 * when present and the element text otherwise. A repeated key keeps the last entry.
	 */
	public Map<String, String> parseMap(Element root, String name) {
		Map<String, String> props = new HashMap<String, String>();
		NodeList nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (name.equals(n.getNodeName())) {
				Element p = (Element) n;
				if (p.hasAttribute("value")) {
					props.put(p.getAttribute("key"), p.getAttribute("value"));
				} else {
					props.put(p.getAttribute("key"), p.getTextContent());
				}
			}
		}
		return props;
	}

	protected void parseEmails(IHasEmails hasEmails, Element e) {
		Element emails = DOMUtils.getUniqueElement(e, "emails");
		// Values are read by position: p[0] is the label, p[1] the address, p[2] allAliases and
		// p[3] default. The two flags are true only for exactly "true".
		String attrs[] = new String[] { "label", "value", "allAliases", "default" };
		String[][] values = DOMUtils.getAttributes(emails, "mail", attrs);
		for (String[] p : values) {
			Email em = new Email(p[1], "true".equals(p[2]));
			em.setDefault("true".equals(p[3]));
			hasEmails.addEmail(p[0], em);
		}
	}

	protected void readQueryAttributes(Element root, Query query) {
		String orderDir = sa(root, "orderDir");
		String orderField = sa(root, "orderField");
		Integer page = ia(root, "page");
		// ia already gives 0 for a missing page. Negative pages and the Integer.MAX_VALUE that ia
		// returns for unparsable text are reset to 0 as well.
		if (page == null || page < 0 || page == Integer.MAX_VALUE) {
			page = 0;
		}
		// Without a pageLength attribute the page size is Integer.MAX_VALUE, and an unparsable
		// value also ends up there through ia. Values below 1, such as 0, are raised to 1.
		Integer pageLength = Integer.MAX_VALUE;
		if (root.hasAttribute("pageLength")) {
			pageLength = ia(root, "pageLength");
		}
		if (pageLength < 1) {
			pageLength = 1;
		}
		if (orderField != null && !orderField.equals("")) {
			// Any orderDir other than "asc" (ignoring case), including a missing one, sorts
			// descending.
			query.setSort(new Sort(orderField, orderDir.equalsIgnoreCase("asc") ? Order.asc : Order.desc));
		}

		query.setPagination(new Pagination(page.intValue(), pageLength.intValue()));

	}

	protected <E> void readResultListAttributes(Element root, ResultList<E> ret) {
		if (root.hasAttribute("total")) {
			ret.setNumFound(Integer.parseInt(root.getAttribute("total")));
		}
	}

	protected List<ChangeResult> parseChangeResults(Element res) {
		List<ChangeResult> changeResults = new LinkedList<ChangeResult>();

		// "result" elements are collected at any depth below res, in document order.
		NodeList lrs = res.getElementsByTagName("result");
		for (int i = 0; i < lrs.getLength(); i++) {
			Element e = (Element) lrs.item(i);
			ChangeResult cr = new ChangeResult(sa(e, "opId"), sa(e, "id"), sa(e, "res"));
			// An "error" child marks the result as failed. Its code comes from the message's
			// "errorCode" attribute, or ErrorCode.UNKNOWN when that attribute or the message is
			// absent.
			Element ee = DOMUtils.getUniqueElement(e, "error");
			if (ee != null) {
				Element message = DOMUtils.getUniqueElement(ee, "message");
				OperationFault sf = new OperationFault();
				sf.setMessage(s(ee, "message"));
				sf.setCode(message != null && message.hasAttribute("errorCode") ? ErrorCode.valueOf(message.getAttribute("errorCode"))
						: ErrorCode.UNKNOWN);
				cr.setSf(sf);
			}
			changeResults.add(cr);
		}
		return changeResults;
	}

}
