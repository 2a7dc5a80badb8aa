/*
 * Turns print-calendar XML into PrintCalendarOptions and PrintData objects. The string entry point
 * parses the text into a DOM and hands its root to the private element parser, which reads the
 * option attributes and then turns every calendar descendant into a CalendarInfo. Any failure,
 * whether malformed XML, an unknown enum name or a non-numeric value, surfaces as a ServerFault
 * with INVALID_XML_RECEIVED.
 */
package net.ixralia.core.common.print.calendar;

import java.io.ByteArrayInputStream;

import net.ixralia.core.api.CalendarInfo;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.print.PrintData;
import net.ixralia.core.api.print.PrintFormat;
import net.ixralia.core.api.print.PrintLayout;
import net.ixralia.core.api.print.calendar.PrintCalendarOptions;
import net.ixralia.core.api.print.calendar.PrintCalendarView;
import net.ixralia.core.common.items.AbstractItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PrintCalendarItemsParser extends AbstractItemsParser {

	public PrintCalendarOptions parsePrintCalendarOptions(String xml) throws ServerFault {
		try {
			Document doc = DOMUtils.parse(new ByteArrayInputStream(xml.getBytes()));
			Element e = doc.getDocumentElement();
			return parsePrintCalendarOptions(e);
		} catch (Exception e) {
			throw new ServerFault(e.getMessage(), ErrorCode.INVALID_XML_RECEIVED);
		}
	}

	private PrintCalendarOptions parsePrintCalendarOptions(Element e) {
		PrintCalendarOptions options = new PrintCalendarOptions();
		// view, format and layout must each exactly match an enum constant name, and begin and end
		// must be present and numeric, or valueOf and parseLong throw.
		options.setView(PrintCalendarView.valueOf(e.getAttribute("view")));
		options.setFormat(PrintFormat.valueOf(e.getAttribute("format")));
		options.setLayout(PrintLayout.valueOf(e.getAttribute("layout")));
		options.setDateBegin(Long.parseLong(e.getAttribute("begin")));
		options.setDateEnd(Long.parseLong(e.getAttribute("end")));
		// Only the exact text true enables color or detail; an absent attribute reads as an empty
		// string and so gives false.
		options.setColor(e.getAttribute("color").equals("true"));
		options.setShowDetail(e.getAttribute("showDetail").equals("true"));

		NodeList nl = e.getElementsByTagName("calendar");
		for (int i = 0; i < nl.getLength(); i++) {
			Element c = (Element) nl.item(i);
			CalendarInfo ci = new CalendarInfo();
			ci.setId(Integer.parseInt(c.getAttribute("id")));
			ci.setLabel(c.getAttribute("label"));
			ci.setCssClass(c.getAttribute("css"));
			options.addCalendar(ci);
		}

		return options;
	}

	public PrintData parsePrintData(Element e, String data) {
		PrintData pdata = new PrintData();
		pdata.setPages(Integer.parseInt(e.getAttribute("pages")));

		// Only the first data descendant is read, and the element must have one, since item(0)
		// returns null otherwise.
		Element d = (Element) e.getElementsByTagName("data").item(0);
		pdata.setData(d.getTextContent());

		return pdata;
	}

}
