/*
 * Produces the XML that GroupItemsParser reads back: a single group, a membership flag document, a
 * GroupQuery, and id lists of contact, user or group members. Each string method creates a fresh
 * document with DOMUtils.createDoc under its own schema URI and root name. It fills the root
 * through the append helpers or through inherited writers such as attribute and createIfNotNull.
 * It then serialises the document into an in-memory buffer and returns the buffer's contents.
 * Failures in the string methods are logged rather than thrown, so a caller receives whatever text
 * reached the buffer, which may be empty.
 */
package net.ixralia.core.common.group;

import java.io.ByteArrayOutputStream;
import java.util.List;

import net.ixralia.core.api.contact.Contact;
import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.group.GroupQuery;
import net.ixralia.core.api.user.User;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GroupItemsWriter extends AbstractItemsWriter {

	public GroupItemsWriter() {
		super();
	}

	public String getGroupAsString(Group group) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.groupware.example/xsd/core/group.xsd", "group");
			Element root = doc.getDocumentElement();
			appendGroup(root, group);
			DOMUtils.serialise(doc, out);
		} catch (Exception e) {
			logger.error("Error writing group as string", e);
		}
		return out.toString();
	}

	/**
	 * When the given element is already a group element, as with the root from getGroupAsString,
	 * attributes are written directly on it. Any other parent gets a new group child, so the same
	 * method can append several groups under a list element.
	 */
	public void appendGroup(Element parent, Group group) {
		Element e = parent;
		if (!"group".equals(parent.getNodeName())) {
			e = DOMUtils.createElement(parent, "group");
		}

		writeEntityAttributes(e, group);

		// Domain fields are flattened into three attributes, and all three are skipped when the
		// group has no domain.
		if (group.getDomain() != null) {
			attribute(e, "domainId", group.getDomain().getId());
			attribute(e, "domainName", group.getDomain().getName());
			attribute(e, "domainLabel", group.getDomain().getLabel());
		}

		attribute(e, "delegation", group.getDelegation());
		attribute(e, "description", group.getDescription());
		attribute(e, "extId", group.getExtId());
		attribute(e, "name", group.getName());
		// Numbers are turned into strings by concatenation. getMailRouting() must be non-null
		// because name() is called on it, which holds for groups built by the parser since it
		// defaults to INTERNAL. hidden is always written explicitly as true or false.
		attribute(e, "archive", group.getArchive() + "");
		attribute(e, "nbUsers", group.getNbUsers() + "");
		attribute(e, "mailRouting", group.getMailRouting().name());
		attribute(e, "hidden", group.isHidden() ? "true" : "false");
		addEmails(e, group);

	}

	/**
	 * Wraps a single boolean as the isMember attribute of an acl root, the form that parseIsMember
	 * reads.
	 */
	public Document getIsMemberDom(boolean isMember) {
		Document doc = null;
		try {
			doc = DOMUtils.createDoc("http://www.groupware.example/xsd/core/forwarding.xsd", "acl");
			Element root = doc.getDocumentElement();
			root.setAttribute("isMember", String.valueOf(isMember));
		} catch (Exception e) {
		}
		return doc;
	}

	public String getGroupQueryAsString(GroupQuery groupQuery) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.groupware.example/xsd/core/groupquery.xsd", "groupQuery");
			Element root = doc.getDocumentElement();
			appendGroupQuery(root, groupQuery);
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	/**
	 * Like appendGroup, this reuses the element when it is already groupQuery. Null fields and
	 * false flags are omitted, so the parser, which sets a field only when its attribute exists,
	 * keeps its defaults for them.
	 */
	private void appendGroupQuery(Element root, GroupQuery groupQuery) {
		Element e = root;
		if (!"groupQuery".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "groupQuery");
		}

		writeQueryAttributes(e, groupQuery);

		if (groupQuery.getId() != null) {
			attribute(e, "id", groupQuery.getId().toString());
		}
		if (groupQuery.getExtId() != null) {
			attribute(e, "extId", groupQuery.getExtId());
		}
		if (groupQuery.getDelegation() != null) {
			attribute(e, "delegation", groupQuery.getDelegation());
		}
		if (groupQuery.getDesc() != null) {
			attribute(e, "desc", groupQuery.getDesc());
		}
		if (groupQuery.getDomainId() != null) {
			attribute(e, "domainId", groupQuery.getDomainId() + "");
		}
		if (groupQuery.getDomainName() != null) {
			attribute(e, "domainName", groupQuery.getDomainName());
		}
		if (groupQuery.getEmail() != null) {
			attribute(e, "email", groupQuery.getEmail());
		}
		if (groupQuery.getName() != null) {
			attribute(e, "name", groupQuery.getName());
		}
		if (groupQuery.getUser() != null) {
			attribute(e, "user", groupQuery.getUser());
		}
		if (groupQuery.isChildOnly()) {
			attribute(e, "childOnly", "true");
		}
		if (groupQuery.isParentOnly()) {
			attribute(e, "parentOnly", "true");
		}
		if (groupQuery.isUserRestriction()) {
			attribute(e, "userRestriction", "true");
		}
		if (groupQuery.isExpandMemberList()) {
			attribute(e, "expandMemberList", "true");
		}

		// Ids are joined with commas. The separator starts empty and becomes a comma after the
		// first id, so [3, 7] gives "3" and then "3,7", the form the parser splits on commas.
		String exclude = "";
		String sep = "";
		if (groupQuery.getExcludeEntityIds().size() > 0) {
			for (Integer entityId : groupQuery.getExcludeEntityIds()) {
				exclude += sep + entityId;
				sep = ",";
			}
		}
		attribute(e, "exclude", exclude);

		String include = "";
		sep = "";
		if (groupQuery.getIncludeEntityIds().size() > 0) {
			for (Integer entityId : groupQuery.getIncludeEntityIds()) {
				include += sep + entityId;
				sep = ",";
			}
		}
		attribute(e, "include", include);

		if (groupQuery.isExcludeProfileGroups()) {
			attribute(e, "excludeProfileGroups", "true");
		}

	}

	/**
	 * Emits one id entry per contact under a contacts root, each through the inherited
	 * createIfNotNull.
	 */
	public String getContactsMembersAsString(List<Contact> contacts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.groupware.example/xsd/core/contactsmembers.xsd", "contacts");
			Element root = doc.getDocumentElement();
			for (Contact contact : contacts) {
				createIfNotNull(root, "id", contact.getId());
			}
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	/**
	 * Same pattern for users under a users root, the list that GroupItemsParser.getUsers reads.
	 */
	public String getUsersMembersAsString(List<User> users) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.groupware.example/xsd/core/usersmembers.xsd", "users");
			Element root = doc.getDocumentElement();
			for (User user : users) {
				createIfNotNull(root, "id", user.getId());
			}
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

	/**
	 * Same pattern for groups under a groups root, the list that GroupItemsParser.getGroups reads.
	 */
	public String getGroupsMembersAsString(List<Group> groups) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.groupware.example/xsd/core/groupsmembers.xsd", "groups");
			Element root = doc.getDocumentElement();
			for (Group group : groups) {
				createIfNotNull(root, "id", group.getId());
			}
			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return out.toString();
	}

}
