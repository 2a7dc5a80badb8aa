package net.ixralia.core.client.todo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.client.calendar.AbstractEventSyncClient;
import net.ixralia.core.common.services.ITodo;
import net.ixralia.core.common.todo.Todo;
import net.ixralia.core.common.todo.TodoItemsParser;
import net.ixralia.core.common.todo.TodoItemsWriter;
import net.ixralia.core.common.todo.TodoQuery;
import net.ixralia.core.common.utils.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TodoClient extends AbstractEventSyncClient implements ITodo {

	TodoItemsParser parser;

	public TodoClient(String backendUrl) {
		super("/todo", backendUrl);
		parser = new TodoItemsParser();
	}

	@Override
	public List<Todo> find(AccessToken token, TodoQuery tq) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		// An id picks one to-do and wins over the other filters: with id 7 and a title set, only
		// id=7 is sent. Otherwise the title goes as name and the percent as text, each only when
		// it is not null.
		if (tq.getId() != null) {
			params.put("id", tq.getId() + "");
		} else {
			if (tq.getTitle() != null) {
				params.put("name", tq.getTitle());
			}
			if (tq.getPercent() != null) {
				params.put("percent", tq.getPercent() + "");
			}
		}

		Document doc = execute("/todo/find", params);
		NodeList n = doc.getElementsByTagName("todo");
		List<Todo> ret = new ArrayList<Todo>(n.getLength());

		for (int i = 0; i < n.getLength(); i++) {
			Element e = (Element) n.item(i);
			ret.add(parser.parseTodo(e));
		}

		return ret;

	}

	@Override
	public Todo create(AccessToken token, Todo t) throws AuthFault, ServerFault {
		return post("/todo/create", token, t);
	}

	@Override
	public Todo deleteTodo(AccessToken token, int id) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("id", id + "");
		return firstTodo(execute("/todo/delete", params));
	}

	@Override
	public Todo update(AccessToken token, Todo t) throws AuthFault, ServerFault {
		return post("/todo/update", token, t);
	}

	/**
	 * Sends the to-do as written by TodoItemsWriter and reads back the one the reply holds.
	 */
	private Todo post(String path, AccessToken token, Todo t) throws ServerFault {
		Map<String, String> params = initParams(token);
		Document todo = DOMUtils.createDoc("http://www.groupware.example/xsd/sync/todo.xsd", "todo");
		new TodoItemsWriter().appendTodo(todo.getDocumentElement(), t);
		params.put("todo", DOMUtils.asString(todo));
		return firstTodo(execute(path, params));
	}

	/**
	 * The first to-do of the reply, or null when it holds none.
	 */
	private Todo firstTodo(Document doc) throws ServerFault {
		checkServerError(doc);
		NodeList n = doc.getElementsByTagName("todo");
		return n.getLength() == 0 ? null : parser.parseTodo((Element) n.item(0));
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
