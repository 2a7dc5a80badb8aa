/*
 * Sends calendar print requests to the backend. printCalendar serializes the options with the
 * writer into an "options" parameter and posts them to "/print/calendar". It checks the reply with
 * checkServerError, and the parser builds PrintData from the document element. Login and logout
 * pass straight to the base class.
 */
package net.ixralia.core.client.print;

import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.print.PrintData;
import net.ixralia.core.api.print.calendar.PrintCalendarOptions;
import net.ixralia.core.api.services.IPrint;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.print.calendar.PrintCalendarItemsParser;
import net.ixralia.core.common.print.calendar.PrintCalendarItemsWriter;

import org.w3c.dom.Document;

public class PrintClient extends AbstractClientImpl implements IPrint {

	private PrintCalendarItemsWriter writer;
	private PrintCalendarItemsParser parser;

	public PrintClient(String backendUrl) {
		super(backendUrl);

		parser = new PrintCalendarItemsParser();
		writer = new PrintCalendarItemsWriter();
	}

	@Override
	public PrintData printCalendar(AccessToken token, PrintCalendarOptions options) throws ServerFault, AuthFault {
		Map<String, String> params = initParams(token);
		// All print options travel together as one serialized string.
		params.put("options", writer.getPrintOptionsAsString(options));
		Document doc = execute("/print/calendar", params);
		checkServerError(doc);

		// The parser is given the element name "value" along with the root element of the reply.
		return parser.parsePrintData(doc.getDocumentElement(), "value");
	}

	@Override
	public AccessToken login(String login, String password, String origin) {
		return super.login(login, password, origin);
	}

	@Override
	public void logout(AccessToken at) {
		super.logout(at);
	}
}
