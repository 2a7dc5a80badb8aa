/*
 * Turns group-related XML strings and elements into domain objects: a Group with its domain and
 * e-mail data, a result list of groups, a membership flag, a GroupQuery of search filters, and
 * bare id lists of users or groups. The String overloads parse the text with DOMUtils and pass the
 * root element to the element-level methods. They wrap any failure in a ServerFault coded
 * INVALID_XML_RECEIVED that carries the original message. Attributes are read through the
 * inherited sa, ia and ba helpers, under the same names that GroupItemsWriter writes.
 */
package net.ixralia.core.common.group;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.group.GroupQuery;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.user.MailRouting;
import net.ixralia.core.api.user.User;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GroupItemsParser extends AbstractItemsParser {

	private static final Logger logger = LoggerFactory.getLogger(GroupItemsParser.class);

	public GroupItemsParser() {
		super();
	}

	/**
	 * Any exception, from malformed XML to an unknown mailRouting value thrown inside
	 * parseGroup(Element), ends up as the same INVALID_XML_RECEIVED fault.
	 */
	public Group parseGroup(String groupDescription) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(groupDescription.getBytes()));
			return parseGroup(doc.getDocumentElement());
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	/**
	 * A Domain is created and attached unconditionally. Its id, name and label come from the
	 * flattened domainId, domainName and domainLabel attributes of the group element.
	 */
	public Group parseGroup(Element root) {
		Group group = new Group();
		readEntityAttributes(root, group);
		Domain dom = new Domain();
		dom.setId(ia(root, "domainId"));
		dom.setName(sa(root, "domainName"));
		dom.setLabel(sa(root, "domainLabel"));
		group.setDomain(dom);

		group.setExtId(sa(root, "extId"));
		group.setDelegation(sa(root, "delegation"));
		group.setName(sa(root, "name"));
		group.setDescription(sa(root, "description"));
		group.setArchive(ia(root, "archive"));
		group.setNbUsers(ia(root, "nbUsers"));
		group.setHidden(ba(root, "hidden"));
		// An empty value defaults to INTERNAL. Otherwise the value is upper-cased before valueOf,
		// so "internal" and "INTERNAL" give the same constant, while an unknown name throws
		// IllegalArgumentException.
		String mailRouting = sa(root, "mailRouting");
		if (mailRouting.isEmpty()) {
			group.setMailRouting(MailRouting.INTERNAL);
		} else {
			group.setMailRouting(MailRouting.valueOf(mailRouting.toUpperCase()));
		}
		parseEmails(group, root);

		return group;
	}

	public ResultList<Group> parseListGroup(Element documentElement) {
		ResultList<Group> groupList = new ResultList<Group>();
		readResultListAttributes(documentElement, groupList);
		// getElementsByTagName matches group elements at any depth below the root, in document
		// order, not only direct children.
		NodeList groupNodeList = documentElement.getElementsByTagName("group");
		for (int i = 0; i < groupNodeList.getLength(); i++) {
			Element e = (Element) groupNodeList.item(i);
			Group g = parseGroup(e);
			groupList.add(g);
		}
		return groupList;
	}

	public boolean parseIsMember(Document doc) {
		Element root = doc.getDocumentElement();
		// Only the exact lower-case string true counts. A missing attribute gives an empty string
		// from getAttribute, and so false, as does "TRUE".
		return "true".equals(root.getAttribute("isMember"));
	}

	public GroupQuery parseGroupQuery(String parameter) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(parameter.getBytes()));
			return parseGroupQuery(doc.getDocumentElement());
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	/**
	 * Each setter runs only when its attribute is present, so absent attributes leave the
	 * GroupQuery defaults untouched. This matches the writer, which omits null fields and false
	 * flags.
	 */
	private GroupQuery parseGroupQuery(Element root) {
		GroupQuery groupQuery = new GroupQuery();

		readQueryAttributes(root, groupQuery);

		if (root.hasAttribute("id")) {
			groupQuery.setId(ia(root, "id"));
		}
		if (root.hasAttribute("extId")) {
			groupQuery.setExtId(sa(root, "extId"));
		}
		if (root.hasAttribute("domainId")) {
			groupQuery.setDomainId(ia(root, "domainId"));
		}
		if (root.hasAttribute("domainName")) {
			groupQuery.setDomainName(sa(root, "domainName"));
		}
		if (root.hasAttribute("name")) {
			groupQuery.setName(sa(root, "name"));
		}
		if (root.hasAttribute("user")) {
			groupQuery.setUser(sa(root, "user"));
		}
		if (root.hasAttribute("email")) {
			groupQuery.setEmail(sa(root, "email"));
		}
		if (root.hasAttribute("delegation")) {
			groupQuery.setDelegation(sa(root, "delegation"));
		}
		if (root.hasAttribute("desc")) {
			groupQuery.setDesc(sa(root, "desc"));
		}
		if (root.hasAttribute("childOnly")) {
			groupQuery.setChildOnly(ba(root, "childOnly"));
		}
		if (root.hasAttribute("parentOnly")) {
			groupQuery.setParentOnly(ba(root, "parentOnly"));
		}
		if (root.hasAttribute("userRestriction")) {
			groupQuery.setUserRestriction(ba(root, "userRestriction"));
		}
		if (root.hasAttribute("expandMemberList")) {
			groupQuery.setExpandMemberList(ba(root, "expandMemberList"));
		}
		if (root.hasAttribute("exclude")) {
			// The value is a comma-separated id list: "3,7" adds 3 and 7 to the excluded ids.
			// Entries are not trimmed, so " 7" or an empty entry makes parseInt throw
			// NumberFormatException, which the public overload reports as invalid XML.
			String[] exclude = sa(root, "exclude").split(",");
			for (String eId : exclude) {
				groupQuery.getExcludeEntityIds().add(Integer.parseInt(eId));
			}
		}
		if (root.hasAttribute("include")) {
			// Same format and failure rules as exclude.
			String[] include = sa(root, "include").split(",");
			for (String eId : include) {
				groupQuery.getIncludeEntityIds().add(Integer.parseInt(eId));
			}

		}
		if (root.hasAttribute("excludeProfileGroups")) {
			groupQuery.setExcludeProfileGroups(ba(root, "excludeProfileGroups"));
		}

		return groupQuery;
	}

	/**
	 * Builds User objects that carry only an id, one for each id element found, and the id's text
	 * must be a decimal integer. A document with no users element yields an empty list.
	 */
	public List<User> getUsers(String usersXml) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(usersXml.getBytes()));
			List<User> users = new ArrayList<User>();
			NodeList usersNodeList = doc.getElementsByTagName("users");
			for (int i = 0; i < usersNodeList.getLength(); i++) {
				NodeList ids = doc.getElementsByTagName("id");
				for (int j = 0; j < ids.getLength(); j++) {
					Element id = (Element) ids.item(j);
					User user = new User();
					user.setId(Integer.parseInt(id.getTextContent()));

					users.add(user);
				}
			}
			return users;
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	/**
	 * Same shape as getUsers, applied to a groups id list, producing Group objects that hold only
	 * their id.
	 */
	public List<Group> getGroups(String groupsXml) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(groupsXml.getBytes()));
			List<Group> groups = new ArrayList<Group>();
			NodeList groupsNodeList = doc.getElementsByTagName("groups");
			for (int i = 0; i < groupsNodeList.getLength(); i++) {
				NodeList ids = doc.getElementsByTagName("id");
				for (int j = 0; j < ids.getLength(); j++) {
					Element id = (Element) ids.item(j);
					Group group = new Group();
					group.setId(Integer.parseInt(id.getTextContent()));
					groups.add(group);
				}
			}
			return groups;
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

}
