package net.ixralia.core.common.todo;

import java.util.Calendar;

import net.ixralia.core.common.items.AbstractItemsParser;

import org.w3c.dom.Element;

public class TodoItemsParser extends AbstractItemsParser {


	public Todo parseTodo(Element e) {

		Todo t = new Todo();
		if (e.hasAttribute("id")) {
			t.setId(Integer.parseInt(e.getAttribute("id")));
		}

		if (e.hasAttribute("title")) {
			t.setTitle(e.getAttribute("title"));
		}

		if (e.hasAttribute("percent")) {
			t.setPercent(Integer.parseInt(e.getAttribute("percent")));
		}
		
		if (e.hasAttribute("priority")) {
			t.setPriority(Integer.parseInt(e.getAttribute("priority")));
		}

		if (e.hasAttribute("description")) {
			t.setDescription(e.getAttribute("description"));
		}

		if (e.hasAttribute("deadline")) {
			// The deadline is read as epoch milliseconds, so "0" gives the epoch start in the
			// default time zone.
			Calendar c = Calendar.getInstance();					
			
			c.setTimeInMillis(Long.parseLong(e.getAttribute("deadline")));
			t.setDeadline(c);
		}

		return t;
	}

}
