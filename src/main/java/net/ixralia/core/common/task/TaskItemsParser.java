/*
 * Reads a task status element into a TaskStatus, the counterpart of TaskItemsWriter.status: c and
 * s become the complete and successful flags, and the text of each l element becomes one output
 * line.
 */
package net.ixralia.core.common.task;

import java.util.ArrayList;

import net.ixralia.core.api.taskref.TaskStatus;
import net.ixralia.core.common.items.AbstractItemsParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TaskItemsParser extends AbstractItemsParser {
	public TaskStatus parseStatus(Element root) {
		TaskStatus ret = new TaskStatus();
		ret.setComplete("true".equals(root.getAttribute("c")));
		ret.setSuccessfull("true".equals(root.getAttribute("s")));

		// getElementsByTagName matches l elements at any depth below root, in document order.
		NodeList nl = root.getElementsByTagName("l");
		int len = nl.getLength();
		ArrayList<String> output = new ArrayList<String>(len);
		for (int i = 0; i < len; i++) {
			Element l = (Element) nl.item(i);
			String line = l.getTextContent();
			logger.debug("Task output: {}", line);
			output.add(line);
		}
		ret.addOutput(output);
		return ret;
	}
}
