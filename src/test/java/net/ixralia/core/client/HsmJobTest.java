/*
 * Stores, replaces and deletes storage-tier policies keyed by space name and id, then moves a
 * message between tiers and fetches and renders low-tier messages. Policy calls work on state the
 * backend keeps across calls. Tier moves, fetch and render answer from replies seeded in the
 * backend XML and keyed by verb and space name.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.hsm.RenderedLowTierMessage;
import net.ixralia.core.api.hsm.StorageTierPolicy;
import net.ixralia.core.api.hsm.TierChangeResult;
import net.ixralia.core.api.mail.MailFolder;
import net.ixralia.core.client.hsm.HSMClient;
import net.ixralia.core.client.locators.HSMLocator;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Hierarchical storage, through HSMClient.
 */
public class HsmJobTest {

	/**
	 * The imapId attribute of each tcr element is what getImapUid returns; header and attachment
	 * keys become map keys and part addresses.
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><hsm>"
			+ "<tcr verb=\"demoteMessage\" spaceName=\"user.jdoe\" mailboxId=\"31\" hsmId=\"h-31\" imapId=\"12\"/>"
			+ "<tcr verb=\"promoteMessage\" spaceName=\"user.jdoe\" messageId=\"h-31\" hsmId=\"h-31\" imapId=\"13\"/>"
			+ "<ltm verb=\"fetch\" spaceName=\"user.asmith\">Subject: Lunch</ltm>"
			+ "<ltm verb=\"fetch\" spaceName=\"user.bsmith\">Subject: Figures</ltm>"
			+ "<rltm verb=\"render\" spaceName=\"user.bsmith\"><ltm>Quarterly figures attached.</ltm>"
			+ "<headers key=\"Subject\">Quarterly report</headers><headers key=\"From\">bob@example.test</headers>"
			+ "<attachments key=\"1.2\">report.pdf</attachments><attachments key=\"1.3\">chart.png</attachments></rltm>"
			+ "</hsm></store>");

	@Test
	public void policiesTierMovesFetchAndRender() throws Exception {
		HSMClient client = new HSMLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");

		client.setPolicy(token, policy(30, "Trash", "Drafts"), "shared.sales", 77);
		// The same space with id 78 gets a separate policy, so later changes to 77 must leave it
		// alone.
		client.setPolicy(token, policy(90, "Sent"), "shared.sales", 78);
		StorageTierPolicy got = client.getPolicy(token, "shared.sales", 77);
		assertEquals(Integer.valueOf(30), got.getDaysBeforeMove());
		assertEquals(List.of("Trash", "Drafts"), names(got));
		// A second setPolicy on 77 replaces both the days and the whole excluded list instead of
		// merging them.
		client.setPolicy(token, policy(60, "Junk"), "shared.sales", 77);
		got = client.getPolicy(token, "shared.sales", 77);
		assertEquals(Integer.valueOf(60), got.getDaysBeforeMove());
		assertEquals(List.of("Junk"), names(got));

		client.deletePolicy(token, "shared.sales", 77);
		// After deletePolicy, getPolicy still returns a policy, but with no excluded folders.
		assertTrue(client.getPolicy(token, "shared.sales", 77).getExcludedFolders().isEmpty());
		assertEquals(List.of("Sent"), names(client.getPolicy(token, "shared.sales", 78)));

		TierChangeResult demoted = client.demoteMessage(token, "user.jdoe", 31);
		assertEquals("h-31", demoted.getHsmId());
		assertEquals(Integer.valueOf(12), demoted.getImapUid());
		// Promotion takes the hsm id that the demotion returned and yields a new IMAP uid, 13
		// instead of 12.
		TierChangeResult promoted = client.promoteMessage(token, "user.jdoe", demoted.getHsmId());
		assertEquals("h-31", promoted.getHsmId());
		assertEquals(Integer.valueOf(13), promoted.getImapUid());

		assertEquals("Subject: Lunch", client.fetch(token, "user.asmith").getContent());
		RenderedLowTierMessage rendered = client.render(token, "user.bsmith");
		assertEquals("Quarterly figures attached.", rendered.getContent());
		assertEquals(Map.of("Subject", "Quarterly report", "From", "bob@example.test"), rendered.getHeaders());
		// Attachments are compared as address=name strings in a Set, so their order does not
		// matter.
		assertEquals(Set.of("1.2=report.pdf", "1.3=chart.png"), rendered.getAttachments().stream()
				.map(a -> a.getAddress() + "=" + a.getFileName()).collect(Collectors.toSet()));
	}

	/**
	 * Sets the days, then adds one named folder per argument, in argument order, to the list
	 * getExcludedFolders returns.
	 */
	private static StorageTierPolicy policy(int days, String... excluded) {
		StorageTierPolicy p = new StorageTierPolicy();
		p.setDaysBeforeMove(days);
		for (String name : excluded) {
			MailFolder f = new MailFolder();
			f.setName(name);
			p.getExcludedFolders().add(f);
		}
		return p;
	}

	/**
	 * Keeps folder order, which the list comparisons depend on.
	 */
	private static List<String> names(StorageTierPolicy p) {
		return p.getExcludedFolders().stream().map(MailFolder::getName).collect(Collectors.toList());
	}
}
