/*
 * Builds a standalone status document from a TaskStatus, using the same c, s and l names that
 * TaskItemsParser.parseStatus reads.
 */
package net.ixralia.core.common.task;

import java.util.List;

import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.taskref.TaskStatus;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TaskItemsWriter {

	public Document status(TaskStatus ts) throws ServerFault {
		try {
			Document doc = DOMUtils.createDoc("http://www.vendor.example/sync/tasks.xsd", "status");
			Element root = doc.getDocumentElement();
			root.setAttribute("c", ts.isComplete() ? "true" : "false");
			root.setAttribute("s", ts.isSuccessfull() ? "true" : "false");
			List<String> lines = ts.getOutput();

			// One l child is written per output line, in list order; any exception while building
			// is wrapped in a ServerFault.
			for (String s : lines) {
				DOMUtils.createElementAndText(root, "l", s);
			}
			return doc;
		} catch (Exception e) {
			throw new ServerFault(e);
		}
	}
}
