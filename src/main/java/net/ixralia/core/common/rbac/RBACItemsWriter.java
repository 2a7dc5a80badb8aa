/*
 * Writes Role objects as XML in the shape RBACItemParser reads: a role element with optional id
 * and name and an rpcs element holding one rpc per entry. getRolesAsString appends every role of
 * the set under a device root and serialises it.
 */
package net.ixralia.core.common.rbac;

import java.io.ByteArrayOutputStream;
import java.util.Set;

import net.ixralia.core.api.rbac.Role;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RBACItemsWriter extends AbstractItemsWriter {

	public void appendRole(Element root, Role r) {
		Element e = root;
		// A caller may pass a role element to fill it in place; any other element gets a new role
		// child.
		if (!"role".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "role");
		}

		if (r.getId() != null) {
			attribute(e, "id", r.getId());
		}

		if (r.getName() != null) {
			attribute(e, "name", r.getName());
		}

		// A null list writes no rpcs element and an empty list writes an empty one; both parse
		// back as an empty list.
		if (r.getRpcs() != null) {
			appendRpcs(e, r);
		}
	}

	private void appendRpcs(Element root, Role r) {
		Element e = root;
		if (!"rpcs".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "rpcs");
		}

		for (String rpc : r.getRpcs()) {
			Element c = DOMUtils.createElement(e, "rpc");
			c.setAttribute("value", rpc);
		}
	}

	public String getRolesAsString(Set<Role> roles) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Document doc = DOMUtils.createDoc("http://www.groupware.example/xsd/sync/device.xsd", "device");
			Element root = doc.getDocumentElement();

			for (Role r : roles) {
				appendRole(root, r);
			}

			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		// After a logged failure the text holds only what was serialised before it.
		return out.toString();
	}

}
