package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.client.locators.TodoLocator;
import net.ixralia.core.client.todo.TodoClient;
import net.ixralia.core.common.todo.Todo;
import net.ixralia.core.common.todo.TodoQuery;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * To-dos, through TodoClient.
 */
public class TodoJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void createFindUpdateDelete() throws Exception {
		TodoClient client = new TodoLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");

		Todo report = client.create(token, todo("Write the report", 0, 1_700_000_000_000L));
		Todo slides = client.create(token, todo("Prepare the slides", 50, 1_700_086_400_000L));
		// Ids must be positive and must grow with each creation; the assertion fails if the second
		// id is not larger than the first.
		assertTrue(report.getId() > 0 && slides.getId() > report.getId());
		assertEquals("Write the report", report.getTitle());
		assertEquals("about Write the report", report.getDescription());
		assertEquals(2, report.getPriority());
		assertEquals(1_700_000_000_000L, report.getDeadline().getTimeInMillis());

		assertTrue(ids(client.find(token, new TodoQuery())).containsAll(List.of(report.getId(), slides.getId())));
		// Only the second to-do was created at 50 percent, so a query on percent 50 must return
		// exactly that one item.
		TodoQuery halfDone = new TodoQuery();
		halfDone.setPercent(50);
		List<Todo> found = client.find(token, halfDone);
		assertEquals(1, found.size());
		assertEquals(slides.getId(), found.get(0).getId());

		report.setPercent(100);
		report.setTitle("Report written");
		Todo updated = client.update(token, report);
		assertEquals(report.getId(), updated.getId());
		assertEquals(100, updated.getPercent());
		// Reading back by id checks that the update was stored, not just echoed in the object that
		// update returned.
		Todo reread = client.find(token, byId(report.getId())).get(0);
		assertEquals("Report written", reread.getTitle());
		assertEquals(100, reread.getPercent());

		// deleteTodo returns the removed item, and its title identifies which one was deleted.
		assertEquals("Prepare the slides", client.deleteTodo(token, slides.getId()).getTitle());
		assertTrue(client.find(token, byId(slides.getId())).isEmpty());
		assertFalse(ids(client.find(token, new TodoQuery())).contains(slides.getId()));
	}


	/**
	 * Builds an unsaved to-do. The description is derived from the title, for example "about Write
	 * the report", and priority is always 2; the assertions right after create rely on both.
	 */
	private static Todo todo(String title, int percent, long deadline) {
		Todo t = new Todo();
		t.setTitle(title);
		t.setDescription("about " + title);
		t.setPercent(percent);
		t.setPriority(2);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(deadline);
		t.setDeadline(c);
		return t;
	}

	private static List<Integer> ids(List<Todo> todos) {
		return todos.stream().map(Todo::getId).collect(Collectors.toList());
	}

	private static TodoQuery byId(int id) {
		TodoQuery q = new TodoQuery();
		q.setId(id);
		return q;
	}
}
