/*
 * Builds the DOM documents that HSMItemsParser reads back, one for each HSM value type. Each
 * public method gets a fresh document from newDoc with a root named after its type. It then fills
 * attributes, text or children on that root and returns the root's owner document, so callers
 * receive the whole document rather than the element.
 */
package net.ixralia.core.common.hsm;

import java.util.HashMap;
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
	 * Builds a document whose root element is named rootName, with the first argument derived from it;
	 * for example, rootName "tcr" ends in "/tcr.xsd". Any failure is wrapped in a ServerFault.
	 */
	private Element newDoc(String rootName) throws ServerFault {
		try {
			return DOMUtils.createDoc(
					"http://schemas.example/xsd/hsm/" + rootName + ".xsd", rootName)
					.getDocumentElement();
		} catch (Exception e) {
			throw new ServerFault(e);
		}
	}

	public Document tierChangeResult(TierChangeResult tcr) throws ServerFault {
		Element root = newDoc("tcr");
		root.setAttribute("hsmId", tcr.getHsmId());
		// String.valueOf writes the uid as decimal text, which HSMItemsParser reads
		// back from the same imapId attribute.
		root.setAttribute("imapId", String.valueOf(tcr.getImapUid()));
		return root.getOwnerDocument();
	}

	public Document lowTierMessage(LowTierMessage ltm) throws ServerFault {
		Element root = newDoc("ltm");
		root.setTextContent(ltm.getContent());
		return root.getOwnerDocument();
	}

	public Document renderedLowTierMessage(RenderedLowTierMessage ltm) throws ServerFault {
		Element root = newDoc("rltm");
		DOMUtils.createElementAndText(root, "ltm", ltm.getContent());
		writeMap(ltm.getHeaders(), root, "headers", false);
		// Attachments become a map from address to file name, so two parts sharing an address
		// leave only the last file name, and the parser rebuilds one AttachPart for each remaining
		// key.
		Map<String, String> ats = new HashMap<String, String>();
		for (AttachPart ap : ltm.getAttachments()) {
			ats.put(ap.getAddress(), ap.getFileName());
		}
		writeMap(ats, root, "attachments", false);
		return root.getOwnerDocument();
	}

	public Document policy(StorageTierPolicy stp) throws ServerFault {
		Element root = newDoc("storagePolicy");
		// daysBeforeMove is written as decimal text so that the parser's ia reads it back. The
		// folders go into an excluded wrapper, which the parser passes over because it looks for f
		// at any depth.
		root.setAttribute("daysBeforeMove", String.valueOf(stp.getDaysBeforeMove()));
		Element excluded = DOMUtils.createElement(root, "excluded");
		for (MailFolder mf : stp.getExcludedFolders()) {
			DOMUtils.createElementAndText(excluded, "f", mf.getName());
		}
		return root.getOwnerDocument();
	}

}
