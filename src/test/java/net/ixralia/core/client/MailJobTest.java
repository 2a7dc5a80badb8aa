/*
 * Reads the unread mail count and the mail folders from a backend seeded with an XML store, then
 * checks the folder list unfiltered and filtered by mailbox. names turns each folder into its name
 * and selectable flag, so order, name and flag are compared at once.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.mail.MailFolder;
import net.ixralia.core.client.locators.MailLocator;
import net.ixralia.core.client.mail.MailClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Mail folders, through a MailClient from its locator.
 */
public class MailJobTest {

	/**
	 * The store lists three folders, two in alice's mailbox and one in bob's, and one folder is
	 * not selectable.
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><mail><i v=\"3\"/>"
			+ "<folder name=\"INBOX\" selectable=\"true\" mailbox=\"alice\"/>"
			+ "<folder name=\"Archives\" selectable=\"false\" mailbox=\"alice\"/>"
			+ "<folder name=\"INBOX\" selectable=\"true\" mailbox=\"bob\"/></mail></store>");

	@Test
	public void unreadCountAndFolders() throws Exception {
		MailClient client = new MailLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		assertEquals(3, client.getUnreadMailCount(token));
		// Without a mailbox argument all three folders come back in store order, including both
		// INBOX entries.
		assertEquals(Arrays.asList("INBOX true", "Archives false", "INBOX true"), names(client.getFolders(token)));
		// Filtering by "alice" keeps her two folders in store order and drops bob's INBOX.
		assertEquals(Arrays.asList("INBOX true", "Archives false"), names(client.getFolders(token, "alice")));
		assertEquals(Arrays.asList("INBOX true"), names(client.getFolders(token, "bob")));
	}

	private static List<String> names(List<MailFolder> folders) {
		return folders.stream().map(f -> f.getName() + " " + f.isSelectable()).collect(Collectors.toList());
	}
}
