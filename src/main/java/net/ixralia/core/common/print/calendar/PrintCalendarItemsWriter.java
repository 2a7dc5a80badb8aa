/*
 * Serialises PrintCalendarOptions and PrintData into XML with the attribute and element names
 * PrintCalendarItemsParser reads. getPrintOptionsAsString builds a document, lets
 * appendPrintOptions fill its root and serialises it to a string, while appendPrintData returns
 * the Document unserialised. Both log exceptions instead of throwing them.
 */
package net.ixralia.core.common.print.calendar;

import java.io.ByteArrayOutputStream;

import net.ixralia.core.api.CalendarInfo;
import net.ixralia.core.api.print.PrintData;
import net.ixralia.core.api.print.calendar.PrintCalendarOptions;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PrintCalendarItemsWriter extends AbstractItemsWriter {

	public String getPrintOptionsAsString(PrintCalendarOptions options) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {

			Document doc = DOMUtils.createDoc("http://www.groupware.example/xsd/sync/printcalendaroptions.xsd",
					"printcalendaroptions");

			Element root = doc.getDocumentElement();
			appendPrintOptions(root, options);

			DOMUtils.serialise(doc, out);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		// After an exception the result is whatever had reached the stream before it, possibly an
		// empty string.
		return out.toString();
	}

	private void appendPrintOptions(Element root, PrintCalendarOptions options) {
		Element e = root;
		// When the given element is already printcalendaroptions, the attributes go straight onto
		// it rather than onto a nested child of the same name.
		if (!"printcalendaroptions".equals(root.getNodeName())) {
			e = DOMUtils.createElement(root, "printcalendaroptions");
		}

		attribute(e, "view", options.getView().name());
		attribute(e, "format", options.getFormat().name());
		attribute(e, "layout", options.getLayout().name());
		// Dates are written as plain long numbers so that the parser's Long.parseLong can read
		// them back.
		attribute(e, "begin", Long.toString(options.getDateBegin()));
		attribute(e, "end", Long.toString(options.getDateEnd()));
		attribute(e, "color", Boolean.toString(options.isColor()));
		attribute(e, "showDetail", Boolean.toString(options.isShowDetail()));

		for (CalendarInfo ci : options.getCalendars()) {
			Element calendar = DOMUtils.createElement(e, "calendar");
			attribute(calendar, "id", ci.getId());
			attribute(calendar, "label", ci.getLabel());
			attribute(calendar, "css", ci.getCssClass());
		}
	}

	public Document appendPrintData(PrintData data) {
		// Stays null if createDoc throws; a failure after that returns the partly filled document.
		Document doc = null;
		try {
			doc = DOMUtils.createDoc("http://www.groupware.example/xsd/sync/printdata.xsd", "printdata");

			Element root = doc.getDocumentElement();
			root.setAttribute("pages", Integer.toString(data.getPages()));
			DOMUtils.createElementAndText(root, "data", data.getData());
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}

		return doc;
	}

}
