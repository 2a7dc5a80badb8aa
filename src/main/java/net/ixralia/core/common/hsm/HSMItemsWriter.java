package net.ixralia.core.common.hsm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.hsm.AttachPart;
import net.ixralia.core.api.hsm.LowTierMessage;
import net.ixralia.core.api.hsm.RenderedLowTierMessage;
import net.ixralia.core.api.hsm.StorageTierPolicy;
import net.ixralia.core.api.hsm.TierChangeResult;
import net.ixralia.core.api.mail.MailFolder;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HSMItemsWriter extends AbstractItemsWriter {

	/**
	 * Builds a document whose root element is named root, with the first argument derived from it;
	 * for example, root "tcr" ends in "/tcr.xsd". Any failure is wrapped in a ServerFault.
	 */
	private Element newDoc(String root) throws ServerFault {
		try {
			return DOMUtils.createDoc(
					new StringBuilder("http://schemas.example/xsd/hsm/").append(root).append(".xsd").toString(), root)
					.getDocumentElement();
		} catch (Exception e) {
			throw new ServerFault(e);
		}
	}

	public Document tierChangeResult(TierChangeResult tcr) throws ServerFault {
		Element r = newDoc("tcr");
		r.setAttribute("hsmId", tcr.getHsmId());
		// Appending to a StringBuilder writes the uid as decimal text, which HSMItemsParser reads
		// back from the same imapId attribute.
		r.setAttribute("imapId", new StringBuilder().append(tcr.getImapUid()).toString());
		return r.getOwnerDocument();
	}

	public Document lowTierMessage(LowTierMessage ltm) throws ServerFault {
		Element r = newDoc("ltm");
		r.setTextContent(ltm.getContent());
		return r.getOwnerDocument();
	}

	public Document renderedLowTierMessage(RenderedLowTierMessage ltm) throws ServerFault {
		Element r = newDoc("rltm");
		DOMUtils.createElementAndText(r, "ltm", ltm.getContent());
		writeMap(ltm.getHeaders(), r, "headers", false);
		// Parts are flattened into a map keyed by address. A later part with the same address
		// replaces an earlier one, and HashMap iteration does not follow list order.
		Map<String, String> ats = new HashMap<String, String>();
		for (AttachPart ap : ltm.getAttachments()) {
			ats.put(ap.getAddress(), ap.getFileName());
		}
		writeMap(ats, r, "attachments", false);
		return r.getOwnerDocument();
	}

	public Document policy(StorageTierPolicy stp) throws ServerFault {
		Element r = newDoc("storagePolicy");
		r.setAttribute("daysBeforeMove", new StringBuilder().append(stp.getDaysBeforeMove()).toString());
		// Folder names go under an "excluded" element. HSMItemsParser looks for "f" at any depth,
		// so it reads them through this wrapper.
		Element ee = DOMUtils.createElement(r, "excluded");
		List<MailFolder> folders = stp.getExcludedFolders();
		for (MailFolder mf : folders) {
			DOMUtils.createElementAndText(ee, "f", mf.getName());
		}
		return r.getOwnerDocument();
	}

}
