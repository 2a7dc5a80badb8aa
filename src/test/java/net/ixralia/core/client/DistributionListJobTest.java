/*
 * Drives DistributionListClient against seeded lists 800 and 805 and a canned doSync reply. It
 * creates, reads, finds, updates, touches and deletes lists, reads members, and then syncs client
 * changes. One token serves every call, and the ids of lists created early are reused in later
 * finds, deletes and sync payloads. The last block expects a sync that carries only updates to be
 * refused with a ServerFault.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.common.ClientChange;
import net.ixralia.core.api.contact.Contact;
import net.ixralia.core.api.distributionlist.ClientDistListChanges;
import net.ixralia.core.api.distributionlist.DeletedDistList;
import net.ixralia.core.api.distributionlist.DistListChanges;
import net.ixralia.core.api.distributionlist.DistributionList;
import net.ixralia.core.api.distributionlist.DistributionListQuery;
import net.ixralia.core.api.distributionlist.Member;
import net.ixralia.core.api.distributionlist.MemberQuery;
import net.ixralia.core.api.distributionlist.MemberType;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.client.distributionlist.DistributionListClient;
import net.ixralia.core.client.locators.DistributionListLocator;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Distribution lists, through a DistributionListClient from DistributionListLocator.
 */
public class DistributionListJobTest {

	/**
	 * Lists 800 and 805 sit in folder 3, the same folder list() uses; the changes element is the
	 * reply doSync returns, whatever the client sends.
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><distributionlist>"
			+ "<distributionlist id=\"800\" label=\"everyone\" folder=\"3\">"
			+ "<member id=\"801\" entityId=\"811\" email=\"ada@example.test\" displayName=\"Ada\" type=\"CONTACT\"/>"
			+ "<member id=\"802\" entityId=\"812\" displayName=\"Team\" type=\"DISTRIBUTIONLIST\"/>"
			+ "</distributionlist><distributionlist id=\"805\" label=\"solo\" folder=\"3\">"
			+ "<member id=\"806\" entityId=\"813\" displayName=\"Solo\" type=\"CONTACT\"/></distributionlist><changes verb=\"doSync\" lastSync=\"1700000500000\"><updated>"
			+ "<distributionlist id=\"800\" label=\"everyone\" folder=\"3\"><contacts><contact id=\"23\" displayName=\"Edsger\"/>"
			+ "</contacts><children><child id=\"810\" label=\"team\"/></children></distributionlist></updated>"
			+ "<removed><distributionlist id=\"811\" folder=\"3\"/></removed></changes></distributionlist></store>");

	@Test
	public void distributionLists() throws Exception {
		DistributionListClient client = DistributionListLocator.locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		List<Contact> contacts = List.of(contact(21, "Ada"), contact(22, "Alan"));

		// Each new list gets the same two contacts and no children; family then nests one created
		// list and seeded list 800.
		DistributionList friends = client.create(token, list("friends"), contacts, List.of());
		DistributionList colleagues = client.create(token, list("colleagues"), contacts, List.of());
		DistributionList everyone = client.getFromId(token, 800);
		DistributionList family = client.create(token, list("family"), contacts, List.of(friends, everyone));
		assertTrue(friends.getId() > 0);
		assertNotEquals(friends.getId(), colleagues.getId());
		assertEquals("family", family.getLabel());
		// Folder 3 comes from the list() helper, not from the server.
		assertEquals(3, family.getFolderId().intValue());
		assertEquals("everyone", everyone.getLabel());
		assertEquals("friends", client.getFromId(token, friends.getId()).getLabel());
		// The set holds the three created ids plus the two seeded ones, so order is ignored.
		assertEquals(Set.of(friends.getId(), colleagues.getId(), family.getId(), 800, 805),
				ids(client.find(token, new DistributionListQuery())));
		DistributionListQuery byLabel = new DistributionListQuery();
		byLabel.setLabel("friends");
		assertEquals(Set.of(friends.getId()), ids(client.find(token, byLabel)));

		family.setDescription("close family");
		assertEquals("close family", client.update(token, family, contacts, List.of(friends, colleagues)).getDescription());
		assertEquals("close family", client.getFromId(token, family.getId()).getDescription());

		// Members of list 800 come back in seeded order: a contact with an email first, then a
		// nested list with no email.
		List<Member> members = client.getMembers(token, new MemberQuery(), 800);
		assertEquals(List.of("Ada", "Team"), members.stream().map(Member::getDisplayName).collect(Collectors.toList()));
		assertEquals(List.of(MemberType.CONTACT, MemberType.DISTRIBUTIONLIST),
				members.stream().map(Member::getType).collect(Collectors.toList()));
		assertEquals("ada@example.test", members.get(0).getEmail());
		assertEquals(List.of("Solo"), client.getMembers(token, new MemberQuery(), 805).stream().map(Member::getDisplayName)
				.collect(Collectors.toList()));

		// touch must neither add nor drop lists, and it leaves labels unchanged.
		int count = client.find(token, new DistributionListQuery()).size();
		client.touch(token, List.of(friends.getId(), family.getId()));
		assertEquals(count, client.find(token, new DistributionListQuery()).size());
		assertEquals("friends", client.getFromId(token, friends.getId()).getLabel());

		// After one created list is deleted, the other created lists and seeded list 800 must
		// remain.
		client.deleteDistributionList(token, friends.getId());
		Set<Integer> left = ids(client.find(token, new DistributionListQuery()));
		assertFalse(left.contains(friends.getId()));
		assertTrue(left.containsAll(List.of(colleagues.getId(), family.getId(), 800)));

		// family and everyone are changed locally and sent as updates; the two removals name
		// created lists in folder 3.
		family.setContacts(contacts);
		family.setChildren(List.of(everyone, colleagues));
		everyone.setContacts(List.of(contact(23, "Edsger")));
		everyone.setChildren(List.of());
		ClientDistListChanges sent = new ClientDistListChanges();
		sent.setUpdated(List.of(new ClientChange<>("op-1", family), new ClientChange<>("op-2", everyone)));
		sent.setRemoved(Set.of(new ClientChange<>("op-3", new DeletedDistList(friends.getId(), 3)),
				new ClientChange<>("op-4", new DeletedDistList(colleagues.getId(), 3))));
		// A HashMap is used because Map.of rejects null values, and folder 4 carries no last-sync
		// date.
		HashMap<Integer, Date> since = new HashMap<>();
		since.put(3, new Date(1700000000000L));
		since.put(4, null);
		DistListChanges changes = client.doSync(token, sent, since, true);
		// The reply is the seeded changes block: lastSync is its timestamp, the only updated list
		// is 800 with one contact and child 810, and removed holds list 811 in folder 3.
		assertEquals(1700000500000L, changes.getLastSync().getTime());
		DistributionList synced = changes.getUpdated().get(0);
		assertEquals(List.of("everyone"),
				changes.getUpdated().stream().map(DistributionList::getLabel).collect(Collectors.toList()));
		assertEquals("Edsger", synced.getContacts().get(0).getDisplayName());
		assertEquals(List.of(810), synced.getChildren().stream().map(DistributionList::getId).collect(Collectors.toList()));
		// This set comparison relies on DeletedDistList equality over id and folder.
		assertEquals(Set.of(new DeletedDistList(811, 3)), changes.getRemoved());

		// With updated set and removed never set, doSync is expected to throw ServerFault rather
		// than treat the payload as empty.
		ClientDistListChanges updatesOnly = new ClientDistListChanges();
		updatesOnly.setUpdated(List.of(new ClientChange<>("op-5", family)));
		try {
			client.doSync(token, updatesOnly, since, true);
			fail("client changes that cannot be written must not be sent as none");
		} catch (ServerFault expected) {
		}
	}

	/**
	 * Builds an unsaved list in folder 3 and domain 7; create assigns the id.
	 */
	private static DistributionList list(String label) {
		DistributionList dl = new DistributionList();
		dl.setLabel(label);
		dl.setFolderId(3);
		dl.setDomainId(7);
		return dl;
	}

	/**
	 * Only the id and display name are set, because the assertions compare nothing else.
	 */
	private static Contact contact(int id, String name) {
		Contact c = new Contact();
		c.setId(id);
		c.setDisplayName(name);
		return c;
	}

	/**
	 * Collects into a Set, so duplicate ids collapse and order is ignored.
	 */
	private static Set<Integer> ids(List<DistributionList> lists) {
		return lists.stream().map(DistributionList::getId).collect(Collectors.toSet());
	}
}
