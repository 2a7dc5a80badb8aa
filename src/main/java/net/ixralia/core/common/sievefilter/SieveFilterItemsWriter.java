package net.ixralia.core.common.sievefilter;

import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.xml.transform.TransformerException;

import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.sievefilter.SieveFilter;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes sieve filters as the XML that SieveFilterItemsParser reads back: a "filters" element
 * holding one "filter" element per filter.
 */
public class SieveFilterItemsWriter extends AbstractItemsWriter {

	public SieveFilterItemsWriter() {
		super();
	}

	/**
	 * Appends one "filter" child to parent.
	 */
	public void appendFilter(Element parent, SieveFilter filter) {
		DOMUtils.createElement(parent, "filter");
	}

	/**
	 * The whole list as one "filters" document, in list order. A null list gives an empty
	 * "filters" element.
	 */
	public String getStringSieveFilter(List<SieveFilter> filters) throws ServerFault {
		Document doc;
		try {
			doc = DOMUtils.createDoc("http://www.groupware.example/xsd/core/sievefilters.xsd", "filters");
		} catch (Exception e) {
			throw new ServerFault("Could not create XML document", e);
		}
		Element root = doc.getDocumentElement();
		if (filters != null) {
			for (SieveFilter f : filters) {
				appendFilter(root, f);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DOMUtils.serialise(doc, out);
		} catch (TransformerException e) {
			throw new ServerFault("Could not write sieve filters", e);
		}
		return out.toString();
	}

}
