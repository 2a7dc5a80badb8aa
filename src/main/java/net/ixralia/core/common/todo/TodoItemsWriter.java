package net.ixralia.core.common.todo;

import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Element;

public class TodoItemsWriter extends AbstractItemsWriter {

	public void appendTodo(Element e, Todo t) {
		if (!"todo".equals(e.getNodeName())) {
			e = DOMUtils.createElement(e, "todo");
		}
		attribute(e, "id", t.getId() + "");
		attribute(e, "title", t.getTitle());
		attribute(e, "percent", t.getPercent() + "");
		attribute(e, "priority", t.getPriority() + "");
		attribute(e, "description", t.getDescription());
		attribute(e, "deadline", t.getDeadline()
				.getTimeInMillis() + "");
	}

}
