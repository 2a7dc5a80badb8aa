package net.ixralia.core.common.sievefilter;

import java.util.LinkedList;
import java.util.List;

import net.ixralia.core.api.sievefilter.SieveFilter;
import net.ixralia.core.common.items.AbstractItemsParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the sieve filters that SieveFilterItemsWriter writes.
 */
public class SieveFilterItemsParser extends AbstractItemsParser {

	public SieveFilterItemsParser() {
		super();
	}

	/**
	 * One filter per direct "filter" child of root, in document order; other children are
	 * skipped. No such child gives an empty list.
	 */
	public List<SieveFilter> parserFilters(Element root) {
		List<SieveFilter> ret = new LinkedList<SieveFilter>();
		NodeList nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && "filter".equals(n.getNodeName())) {
				ret.add(new SieveFilter());
			}
		}
		return ret;
	}

}
