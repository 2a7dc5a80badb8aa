/*
 * Turns the DOM documents built by HSMItemsWriter back into tier-change results, low-tier message
 * bodies, storage policies and rendered messages. Each method reads only the root element's
 * attributes, text and children, so any root name is accepted, and missing attributes fall back to
 * the defaults of the inherited ia and sa helpers.
 */
package net.ixralia.core.common.hsm;

import java.util.ArrayList;
import java.util.Map;

import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.hsm.AttachPart;
import net.ixralia.core.api.hsm.LowTierMessage;
import net.ixralia.core.api.hsm.RenderedLowTierMessage;
import net.ixralia.core.api.hsm.StorageTierPolicy;
import net.ixralia.core.api.hsm.TierChangeResult;
import net.ixralia.core.api.mail.MailFolder;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HSMItemsParser extends AbstractItemsParser {

	public TierChangeResult tierChangeResult(Document doc) {
		Element root = doc.getDocumentElement();
		TierChangeResult ret = new TierChangeResult();
		// ia gives 0 when imapId is absent and Integer.MAX_VALUE when it is not an integer, so
		// "12x" yields MAX_VALUE; sa gives an empty hsmId when the attribute is absent.
		ret.setImapUid(ia(root, "imapId"));
		ret.setHsmId(sa(root, "hsmId"));
		return ret;
	}

	public LowTierMessage lowTierMessage(Document doc) {
		LowTierMessage ret = new LowTierMessage();
		ret.setContent(doc.getDocumentElement().getTextContent());
		return ret;
	}

	public StorageTierPolicy policy(Document doc) {
		Element root = doc.getDocumentElement();
		StorageTierPolicy stp = new StorageTierPolicy();
		stp.setDaysBeforeMove(ia(root, "daysBeforeMove"));
		// getElementsByTagName searches all descendants, so f elements are found inside the
		// writer's excluded wrapper or at any other depth.
		NodeList nl = root.getElementsByTagName("f");
		for (int i = 0; i < nl.getLength(); i++) {
			MailFolder mf = new MailFolder();
			mf.setName(nl.item(i).getTextContent());
			stp.getExcludedFolders().add(mf);
		}
		return stp;
	}

	public StorageTierPolicy policy(String xml) throws ServerFault {
		return policy(DOMUtils.parse(xml));
	}

	public RenderedLowTierMessage renderedLowTierMessage(Document doc) {
		RenderedLowTierMessage rm = new RenderedLowTierMessage();
		Element root = doc.getDocumentElement();
		rm.setContent(DOMUtils.getElementText(root, "ltm"));
		rm.setHeaders(parseMap(root, "headers"));
		Map<String, String> attachs = parseMap(root, "attachments");
		ArrayList<AttachPart> aps = new ArrayList<AttachPart>(attachs.size());
		// Parts come out in HashMap key order, not document order.
		for (String addr : attachs.keySet()) {
			AttachPart ap = new AttachPart();
			ap.setAddress(addr);
			ap.setFileName(attachs.get(addr));
			aps.add(ap);
		}
		rm.setAttachments(aps);
		return rm;
	}

}
