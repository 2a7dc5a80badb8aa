/*
 * Checks that what each common writer produces, its matching parser reads back with the same
 * values. Each test fills an object, writes it, parses the output and compares views: lists of
 * plain values built by small helpers, so equality covers every field a view lists. Writers that
 * append into an element run through written, which builds a document, serializes it and parses it
 * again. Helpers at the end build fixtures from a number n and turn objects back into views. One
 * test checks entity equality directly, and the last feeds malformed text to many string parsers.
 */
package net.ixralia.core.common;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.ixralia.core.api.CalendarInfo;
import net.ixralia.core.api.Entity;
import net.ixralia.core.api.IEntity;
import net.ixralia.core.api.IHasEmails;
import net.ixralia.core.api.Order;
import net.ixralia.core.api.Pagination;
import net.ixralia.core.api.Query;
import net.ixralia.core.api.ResultList;
import net.ixralia.core.api.Sort;
import net.ixralia.core.api.common.ChangeResult;
import net.ixralia.core.api.common.ClientChange;
import net.ixralia.core.api.common.OperationFault;
import net.ixralia.core.api.contact.Address;
import net.ixralia.core.api.contact.Contact;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.contact.InstantMessagingId;
import net.ixralia.core.api.contact.Phone;
import net.ixralia.core.api.contact.Website;
import net.ixralia.core.api.custom.commands.CustomAction;
import net.ixralia.core.api.custom.commands.CustomActionContext;
import net.ixralia.core.api.custom.props.CustomProperty;
import net.ixralia.core.api.custom.props.CustomPropertyType;
import net.ixralia.core.api.custom.settings.CustomSetting;
import net.ixralia.core.api.custom.settings.CustomSettingTranslatedValue;
import net.ixralia.core.api.custom.settings.SettingFilter;
import net.ixralia.core.api.custom.settings.SettingType;
import net.ixralia.core.api.device.Device;
import net.ixralia.core.api.device.DeviceQuery;
import net.ixralia.core.api.device.DeviceUser;
import net.ixralia.core.api.directory.DirectoryEntry;
import net.ixralia.core.api.directory.DirectoryEntryType;
import net.ixralia.core.api.directory.DirectoryQuery;
import net.ixralia.core.api.distributionlist.ClientDistListChanges;
import net.ixralia.core.api.distributionlist.DeletedDistList;
import net.ixralia.core.api.distributionlist.DistListChanges;
import net.ixralia.core.api.distributionlist.DistributionList;
import net.ixralia.core.api.distributionlist.DistributionListQuery;
import net.ixralia.core.api.distributionlist.Member;
import net.ixralia.core.api.distributionlist.MemberQuery;
import net.ixralia.core.api.distributionlist.MemberType;
import net.ixralia.core.api.doc.DocumentId;
import net.ixralia.core.api.doc.Meta;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.group.Group;
import net.ixralia.core.api.group.GroupQuery;
import net.ixralia.core.api.hsm.AttachPart;
import net.ixralia.core.api.hsm.LowTierMessage;
import net.ixralia.core.api.hsm.RenderedLowTierMessage;
import net.ixralia.core.api.hsm.StorageTierPolicy;
import net.ixralia.core.api.hsm.TierChangeResult;
import net.ixralia.core.api.job.BluejobExitStatus;
import net.ixralia.core.api.job.EntryLogLevel;
import net.ixralia.core.api.job.Job;
import net.ixralia.core.api.job.JobExecution;
import net.ixralia.core.api.job.JobExecutionQuery;
import net.ixralia.core.api.job.JobKind;
import net.ixralia.core.api.job.JobPlanification;
import net.ixralia.core.api.job.JobQuery;
import net.ixralia.core.api.job.JobRec;
import net.ixralia.core.api.job.LogEntry;
import net.ixralia.core.api.job.PlanKind;
import net.ixralia.core.api.mail.MailFolder;
import net.ixralia.core.api.mailidentity.Identity;
import net.ixralia.core.api.mailidentity.IdentityQuery;
import net.ixralia.core.api.mailidentity.MboxID;
import net.ixralia.core.api.mailidentity.SignatureFormat;
import net.ixralia.core.api.mailshare.Mailshare;
import net.ixralia.core.api.mailshare.MailshareQuery;
import net.ixralia.core.api.print.PrintData;
import net.ixralia.core.api.print.PrintFormat;
import net.ixralia.core.api.print.PrintLayout;
import net.ixralia.core.api.print.calendar.PrintCalendarOptions;
import net.ixralia.core.api.print.calendar.PrintCalendarView;
import net.ixralia.core.api.rbac.Role;
import net.ixralia.core.api.resource.RTCustomProperty;
import net.ixralia.core.api.resource.RTCustomPropertyType;
import net.ixralia.core.api.resource.RTCustomValue;
import net.ixralia.core.api.resource.Resource;
import net.ixralia.core.api.resource.ResourceQuery;
import net.ixralia.core.api.resource.ResourceType;
import net.ixralia.core.api.resource.ResourceTypeQuery;
import net.ixralia.core.api.setting.ForwardingSettings;
import net.ixralia.core.api.setting.VacationSettings;
import net.ixralia.core.api.sievefilter.SieveFilter;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.api.system.DomainQuery;
import net.ixralia.core.api.system.Host;
import net.ixralia.core.api.system.HostQuery;
import net.ixralia.core.api.taskref.TaskStatus;
import net.ixralia.core.api.ui.Extender;
import net.ixralia.core.api.ui.FormExtension;
import net.ixralia.core.api.ui.SettingExtender;
import net.ixralia.core.api.user.MailRouting;
import net.ixralia.core.api.user.User;
import net.ixralia.core.api.user.UserQuery;
import net.ixralia.core.api.user.UserStatus;
import net.ixralia.core.common.book.BookItemsParser;
import net.ixralia.core.common.book.BookItemsWriter;
import net.ixralia.core.common.device.DeviceItemsParser;
import net.ixralia.core.common.device.DeviceItemsWriter;
import net.ixralia.core.common.directory.DirectoryItemsParser;
import net.ixralia.core.common.directory.DirectoryItemsWriter;
import net.ixralia.core.common.distributionlist.DistributionListItemsParser;
import net.ixralia.core.common.distributionlist.DistributionListItemsWriter;
import net.ixralia.core.common.doc.DocItemsParser;
import net.ixralia.core.common.doc.DocItemsWriter;
import net.ixralia.core.common.group.GroupItemsParser;
import net.ixralia.core.common.group.GroupItemsWriter;
import net.ixralia.core.common.hsm.HSMItemsParser;
import net.ixralia.core.common.hsm.HSMItemsWriter;
import net.ixralia.core.common.info.InfoItemsParser;
import net.ixralia.core.common.info.InfoItemsWriter;
import net.ixralia.core.common.job.JobItemsParser;
import net.ixralia.core.common.job.JobItemsWriter;
import net.ixralia.core.common.mail.MailItemsParser;
import net.ixralia.core.common.mail.MailItemsWriter;
import net.ixralia.core.common.mailidentity.IdentityItemsParser;
import net.ixralia.core.common.mailidentity.IdentityItemsWriter;
import net.ixralia.core.common.mailshare.MailshareItemsParser;
import net.ixralia.core.common.mailshare.MailshareItemsWriter;
import net.ixralia.core.common.mbox.MailboxItemsParser;
import net.ixralia.core.common.mbox.MailboxItemsWriter;
import net.ixralia.core.common.print.calendar.PrintCalendarItemsParser;
import net.ixralia.core.common.print.calendar.PrintCalendarItemsWriter;
import net.ixralia.core.common.rbac.RBACItemParser;
import net.ixralia.core.common.rbac.RBACItemsWriter;
import net.ixralia.core.common.resource.ResourceItemsParser;
import net.ixralia.core.common.resource.ResourceItemsWriter;
import net.ixralia.core.common.sievefilter.SieveFilterItemsParser;
import net.ixralia.core.common.sievefilter.SieveFilterItemsWriter;
import net.ixralia.core.common.system.SystemItemsParser;
import net.ixralia.core.common.system.SystemItemsWriter;
import net.ixralia.core.common.task.TaskItemsParser;
import net.ixralia.core.common.task.TaskItemsWriter;
import net.ixralia.core.common.todo.Todo;
import net.ixralia.core.common.todo.TodoItemsParser;
import net.ixralia.core.common.todo.TodoItemsWriter;
import net.ixralia.core.common.ui.UiItemsParser;
import net.ixralia.core.common.ui.UiItemsWriter;
import net.ixralia.core.common.user.UserItemsParser;
import net.ixralia.core.common.user.UserItemsWriter;
import net.ixralia.core.common.utils.DOMUtils;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * What each common writer writes, its parser reads back to an equal object.
 */
public class XmlRoundTripTest {

	/**
	 * An unclosed start tag, which no XML parser accepts; the last test feeds it to every listed
	 * parser.
	 */
	private static final String MALFORMED = "<unclosed";

	@Test
	public void user() throws Exception {
		User u = new User();
		contactFields(u, 1);
		u.setDomain(domain(2));
		u.setLocal(true);
		u.setExtId("ext-user");
		u.setStatus(UserStatus.INIT);
		u.setCalendarEntityId(31);
		u.setCalendarId(32);
		u.setMailboxEntityId(33);
		u.setLastAccess(day(41));
		u.setLogin("jdoe");
		u.setPasswordEncrypted(true);
		u.setPassword("s3cret");
		u.setPasswordDateExp(day(42));
		u.setAccountDateExp(day(43));
		u.setPerms("EW");
		u.setDelegationTarget("target");
		u.setDelegation("sales");
		u.setDateBegin(day(44));
		u.setHidden(true);
		u.setSystem(true);
		u.setKind("staff");
		u.setDirection("north");
		u.setMailRouting(MailRouting.EXTERNAL);
		Host server = new Host();
		server.setId(51);
		server.setName("mx1");
		u.setMailServer(server);
		u.setQuota(52);
		u.setMailQuotaUse(53);
		ForwardingSettings forward = new ForwardingSettings();
		forward.setAllowed(true);
		forward.setEnabled(true);
		forward.setLocalCopy(true);
		forward.setEmail("fwd@example.test");
		u.setMailForward(forward);
		u.setVacation(vacation());
		u.setSieveFilters(asList(new SieveFilter(), new SieveFilter()));

		UserItemsParser p = new UserItemsParser();
		UserItemsWriter w = new UserItemsWriter();
		// The view lists every field set above, including the mail server, the forwarding flags
		// and the vacation. Sieve filters are compared only by count, because empty filters carry
		// nothing else. A field added to User but not to this view goes unchecked.
		Function<User, List<Object>> view = x -> v(contact(x), domain(x.getDomain()), x.getLocal(), x.getExtId(),
				x.getStatus(), x.getCalendarEntityId(), x.getCalendarId(), x.getMailboxEntityId(), x.getLastAccess(),
				x.getLogin(), x.isPasswordEncrypted(), x.getPassword(), x.getPasswordDateExp(), x.getAccountDateExp(),
				x.getPerms(), x.getDelegationTarget(), x.getDelegation(), x.getDateBegin(), x.isHidden(), x.isSystem(),
				x.getKind(), x.getDirection(), x.getMailRouting(), x.getMailServer().getId(),
				x.getMailServer().getName(), x.getQuota(), x.getMailQuotaUse(), x.getMailForward().isAllowed(),
				x.getMailForward().isEnabled(), x.getMailForward().isLocalCopy(), x.getMailForward().getEmail(),
				vacation(x.getVacation()), x.getSieveFilters().size());
		// The whole user goes through getUserAsString and parseUser, and every listed value must
		// match, dates down to the millisecond.
		assertEquals(view.apply(u), view.apply(p.parseUser(w.getUserAsString(u))));

		// paged sets sort by name desc on page 3 of 25, so the query part of the view checks that
		// those survive as well.
		UserQuery q = paged(new UserQuery());
		q.setId(4);
		q.setDomainId(5);
		q.setLogin("jdoe");
		q.setDomainName("example.test");
		q.setLoginPrefix("jd");
		q.setArchived(true);
		q.setStatus(UserStatus.INIT);
		q.setProfile("admin");
		q.setLastNamePrefix("Do");
		q.setFirstNamePrefix("Jo");
		q.setDelegationPrefix("sales");
		q.setPhonePrefix("+33");
		q.setExpirationDays(6);
		q.setExpirationOp("<");
		q.setSystem(true);
		q.setEmail("jdoe@example.test");
		q.setMailQuota(7);
		q.setmailQuotaOp(">");
		q.setGroupPrefix("staff");
		q.setDirectionPrefix("north");
		q.setServicePrefix("it");
		q.setDateBegin(day(8));
		q.addPattern("a*");
		q.addPattern("b*");
		q.setCalendarRestriction(true);
		q.setFilterPattern("pattern");
		q.setExtId("ext-query");
		Function<UserQuery, List<Object>> qview = x -> v(query(x), x.getId(), x.getDomainId(), x.getLogin(),
				x.getDomainName(), x.getLoginPrefix(), x.isArchived(), x.getStatus(), x.getProfile(),
				x.getLastNamePrefix(), x.getFirstNamePrefix(), x.getDelegationPrefix(), x.getPhonePrefix(),
				x.getExpirationDays(), x.getExpirationOp(), x.getSystem(), x.getEmail(), x.getMailQuota(),
				x.getMailQuotaOp(), x.getGroupPrefix(), x.getDirectionPrefix(), x.getServicePrefix(),
				x.getDateBegin(), x.getPatterns(), x.hasCalendarRestriction(), x.getFilterPattern(), x.getExtId());
		assertEquals(qview.apply(q), qview.apply(p.parseUserQuery(w.getUserQueryAsString(q))));
	}

	@Test
	public void group() throws Exception {
		Group g = filled(new Group(), 3);
		Domain d = new Domain();
		d.setId(4);
		d.setName("example.test");
		d.setLabel("Example");
		g.setDomain(d);
		g.setExtId("ext-group");
		g.setDelegation("sales");
		g.setName("staff");
		g.setDescription("All staff");
		g.setArchive(1);
		g.setNbUsers(9);
		g.setHidden(true);
		g.setMailRouting(MailRouting.EXTERNAL);
		emails(g, 3);

		GroupItemsParser p = new GroupItemsParser();
		GroupItemsWriter w = new GroupItemsWriter();
		// The domain is compared by id, name and label only, the three fields set on it above,
		// instead of through the full domain view.
		Function<Group, List<Object>> view = x -> v(entity(x), x.getDomain().getId(), x.getDomain().getName(),
				x.getDomain().getLabel(), x.getExtId(), x.getDelegation(), x.getName(), x.getDescription(),
				x.getArchive(), x.getNbUsers(), x.isHidden(), x.getMailRouting(), emails(x.getEmails()));
		assertEquals(view.apply(g), view.apply(p.parseGroup(w.getGroupAsString(g))));

		GroupQuery q = paged(new GroupQuery());
		q.setId(5);
		q.setExtId("ext-group");
		q.setDomainId(6);
		q.setDomainName("example.test");
		q.setName("staff");
		q.setUser("jdoe");
		q.setEmail("staff@example.test");
		q.setDelegation("sales");
		q.setDesc("All");
		q.setChildOnly(true);
		q.setParentOnly(true);
		q.setUserRestriction(true);
		q.setExpandMemberList(true);
		q.setExcludeProfileGroups(true);
		// addAll works on the collections the getters return, so these getters must return live,
		// non-null collections from a new query.
		q.getExcludeEntityIds().addAll(asList(11, 12));
		q.getIncludeEntityIds().addAll(asList(13, 14));
		Function<GroupQuery, List<Object>> qview = x -> v(query(x), x.getId(), x.getExtId(), x.getDomainId(),
				x.getDomainName(), x.getName(), x.getUser(), x.getEmail(), x.getDelegation(), x.getDesc(),
				x.isChildOnly(), x.isParentOnly(), x.isUserRestriction(), x.isExpandMemberList(),
				x.isExcludeProfileGroups(), x.getExcludeEntityIds(), x.getIncludeEntityIds());
		assertEquals(qview.apply(q), qview.apply(p.parseGroupQuery(w.getGroupQueryAsString(q))));

		User u1 = new User();
		u1.setId(21);
		User u2 = new User();
		u2.setId(22);
		// Member documents carry the ids, and getUsers and getGroups must return them in writing
		// order.
		assertEquals(asList(21, 22), ids(p.getUsers(w.getUsersMembersAsString(asList(u1, u2)))));
		Group g1 = new Group();
		g1.setId(23);
		Group g2 = new Group();
		g2.setId(24);
		assertEquals(asList(23, 24), ids(p.getGroups(w.getGroupsMembersAsString(asList(g1, g2)))));

		// The isMember document is serialized and parsed again before parseIsMember reads it, so
		// the true flag must survive the text form.
		assertTrue(p.parseIsMember(reread(w.getIsMemberDom(true))));
	}

	@Test
	public void mailshare() throws Exception {
		Mailshare m = filled(new Mailshare(), 5);
		m.setDomain(domain(6));
		m.setName("shared");
		m.setArchive(true);
		m.setQuota(100);
		m.setDelegation("sales");
		m.setDescription("Shared box");
		m.setHidden(true);
		m.setMailServer(host(7));
		m.setMailRouting(MailRouting.EXTERNAL);
		emails(m, 5);
		m.setVacation(vacation());

		MailshareItemsParser p = new MailshareItemsParser();
		MailshareItemsWriter w = new MailshareItemsWriter();
		Function<Mailshare, List<Object>> view = x -> v(entity(x), domain(x.getDomain()), x.getName(),
				x.isArchived(), x.getQuota(), x.getDelegation(), x.getDescription(), x.isHidden(),
				host(x.getMailServer()), x.getMailRouting(), emails(x.getEmails()), vacation(x.getVacation()));
		// host(x.getMailServer()) compares the whole host entity, so the mailshare document must
		// carry the server's entity fields, name, ip, fqdn, description and delegation, not just
		// its id.
		assertEquals(view.apply(m), view.apply(p.parseMailshare(w.getMailshareAsString(m))));

		MailshareQuery q = paged(new MailshareQuery());
		q.setId(8);
		q.setDomainId(9);
		q.setName("shared");
		q.setExactMatch(true);
		q.setArchive(true);
		q.setQuota(10);
		q.setDelegation("sales");
		q.setDescription("Shared");
		Host h = new Host();
		h.setId(11);
		// On the query only the host id is set, and only that id is compared.
		q.setMailServer(h);
		q.setEmail("shared@example.test");
		Function<MailshareQuery, List<Object>> qview = x -> v(query(x), x.getId(), x.getDomainId(), x.getName(),
				x.isExactMatch(), x.getArchive(), x.getQuota(), x.getDelegation(), x.getDescription(),
				x.getMailServer().getId(), x.getEmail());
		assertEquals(qview.apply(q), qview.apply(p.parseMailshareQuery(w.getMailshareQueryAsString(q))));
	}

	@Test
	public void system() throws Exception {
		SystemItemsParser p = new SystemItemsParser();
		SystemItemsWriter w = new SystemItemsWriter();
		Domain d = domain(7);
		assertEquals(domain(d), domain(p.parseDomain(w.getDomainAsString(d))));
		Host h = host(8);
		// parseHost takes an element, so the host string is parsed into a document first and its
		// root is passed in.
		assertEquals(host(h), host(p.parseHost(DOMUtils.parse(w.getHostAsString(h)).getDocumentElement())));

		Function<DomainQuery, List<Object>> dview = x -> v(query(x), x.getId(), x.getName(), x.getLabel(),
				x.getDesc(), x.isExcludeGlobal(), x.isUseAnd());
		// Two domain queries go through the round trip: one by id with useAnd true, one by name,
		// label and description with useAnd false.
		DomainQuery byId = paged(new DomainQuery());
		byId.setId(9);
		byId.setUseAnd(true);
		assertEquals(dview.apply(byId), dview.apply(p.parseDomainQuery(w.domainQueryAsString(byId))));
		DomainQuery byFields = paged(new DomainQuery());
		byFields.setName("example.test");
		byFields.setLabel("Example");
		byFields.setDesc("Main domain");
		byFields.setExcludeGlobal(true);
		byFields.setUseAnd(false);
		assertEquals(dview.apply(byFields), dview.apply(p.parseDomainQuery(w.domainQueryAsString(byFields))));

		Function<HostQuery, List<Object>> hview = x -> v(query(x), x.getId(), x.getNamePrefix(),
				x.getDelegationPrefix(), x.getIpPrefix(), x.getFqdn(), x.getTags());
		HostQuery hostById = paged(new HostQuery());
		hostById.setId(10);
		assertEquals(hview.apply(hostById), hview.apply(p.parseHostQuery(w.hostQueryAsString(hostById))));
		HostQuery hostByFields = paged(new HostQuery());
		hostByFields.setNamePrefix("mx");
		hostByFields.setDelegationPrefix("sales");
		hostByFields.setIpPrefix("10.0.");
		hostByFields.setFqdn("mx1.example.test");
		hostByFields.setTags(new LinkedHashSet<>(asList("mail/imap", "mail/smtp")));
		assertEquals(hview.apply(hostByFields), hview.apply(p.parseHostQuery(w.hostQueryAsString(hostByFields))));
	}

	@Test
	public void device() throws Exception {
		DeviceItemsParser p = new DeviceItemsParser();
		DeviceItemsWriter w = new DeviceItemsWriter();
		Device d = filled(new Device(), 9);
		d.setIdentifier("dev-1");
		d.setOwner(10);
		d.setType("phone");
		d.setFirstSync(day(1));
		d.setLastSync(day(2));
		d.setPermsDeviceId(11);
		d.setPermsPolicy(12);
		Function<Device, List<Object>> view = x -> v(entity(x), x.getIdentifier(), x.getOwner(), x.getType(),
				x.getFirstSync(), x.getLastSync(), x.getPermsDeviceId(), x.getPermsPolicy());
		// appendDevice writes into the root that written creates, and parseDevice reads that root
		// after a serialize-and-parse cycle.
		assertEquals(view.apply(d), view.apply(p.parseDevice(written("device", e -> w.appendDevice(e, d)))));

		DeviceUser du = new DeviceUser();
		du.setId(13);
		du.setIdentifier("dev-2");
		du.setOwner(14);
		du.setType("tablet");
		du.setFirstSync(day(3));
		du.setLastSync(day(4));
		du.setPermsDeviceId(15);
		du.setPermsPolicy(16);
		du.setUserId(17);
		du.setLogin("jdoe");
		du.setDelegation("sales");
		du.setUserFullName("John Doe");
		// DeviceUser is compared without entity times or custom properties; only the fields set
		// above are listed.
		Function<DeviceUser, List<Object>> uview = x -> v(x.getId(), x.getIdentifier(), x.getOwner(), x.getType(),
				x.getFirstSync(), x.getLastSync(), x.getPermsDeviceId(), x.getPermsPolicy(), x.getUserId(),
				x.getLogin(), x.getDelegation(), x.getUserFullName());
		assertEquals(uview.apply(du),
				uview.apply(p.parseDeviceUser(written("deviceUser", e -> w.appendDeviceUser(e, du)))));

		DeviceQuery q = paged(new DeviceQuery());
		q.setUser("jdoe");
		q.setType("phone");
		q.setPartnership(true);
		q.setDeviceId("dev-1");
		q.setWithLastSync(true);
		Function<DeviceQuery, List<Object>> qview = x -> v(query(x), x.getUser(), x.getType(), x.getPartnership(),
				x.getDeviceId(), x.isWithLastSync());
		assertEquals(qview.apply(q), qview.apply(p.parseDeviceQuery(w.getDeviceQueryAsString(q))));

		// appendType adds one type element per call, and the parser must return the types in the
		// order they were written.
		assertEquals(asList("phone", "tablet"), p.parseListDeviceType(written("types", e -> {
			w.appendType(e, "phone");
			w.appendType(e, "tablet");
		})));
	}

	@Test
	public void directory() throws Exception {
		DirectoryItemsParser p = new DirectoryItemsParser();
		DirectoryItemsWriter w = new DirectoryItemsWriter();
		DirectoryEntry one = entry(11, DirectoryEntryType.MAILSHARE);
		// entry gives each entry a full domain, and the entry view compares it through the domain
		// view. The directory entry document must therefore carry the domain's entity fields and
		// aliases too.
		assertEquals(entry(one), entry(p.parseDirectoryEntry(w.getDirectoryEntryAsString(one))));
		List<DirectoryEntry> two = asList(entry(12, DirectoryEntryType.USER), entry(13, DirectoryEntryType.GROUP));
		assertEquals(each(two, XmlRoundTripTest::entry),
				each(p.parseListDirectoryEntry(w.getDirectoryEntriesAsString(two)), XmlRoundTripTest::entry));

		DirectoryQuery q = paged(new DirectoryQuery());
		q.setName("jdoe");
		q.setDelegation("sales");
		// The types collection is cleared before adding, so exactly USER and MAILSHARE are
		// expected back, whatever a new query holds by default.
		q.getTypes().clear();
		q.addType(DirectoryEntryType.USER);
		q.addType(DirectoryEntryType.MAILSHARE);
		q.setDomainId(14);
		q.getExcludeEntityIds().addAll(asList(15, 16));
		q.getIncludeEntityIds().addAll(asList(17, 18));
		q.setArchive(true);
		q.setSystemIncluded(true);
		Function<DirectoryQuery, List<Object>> qview = x -> v(query(x), x.getName(), x.getDelegation(),
				x.getTypes(), x.getDomainId(), x.getExcludeEntityIds(), x.getIncludeEntityIds(), x.isArchive(),
				x.isSystemIncluded());
		assertEquals(qview.apply(q), qview.apply(p.parseDirectoryQuery(w.getDirectoryQueryAsString(q))));
	}

	@Test
	public void distributionList() throws Exception {
		DistributionListItemsParser p = new DistributionListItemsParser();
		DistributionListItemsWriter w = new DistributionListItemsWriter();
		DistributionList dl = distList(13);
		assertEquals(distList(dl), distList(p.parseDistributionList(w.getDistributionListAsString(dl))));

		DistributionListQuery q = paged(new DistributionListQuery());
		q.setId(14);
		q.setExtId("ext-dl");
		q.setLabel("Team");
		q.setDescription("The team");
		q.setFolderId(15);
		q.setMember("jdoe");
		q.setContactId(16);
		Function<DistributionListQuery, List<Object>> qview = x -> v(query(x), x.getId(), x.getExtId(),
				x.getLabel(), x.getDescription(), x.getFolderId(), x.getMember(), x.getContactId());
		assertEquals(qview.apply(q), qview.apply(p.parseDistributionListQuery(w.getQueryAsString(q))));

		MemberQuery mq = paged(new MemberQuery());
		mq.setName("Ann");
		mq.setEmail("ann@example.test");
		mq.setType(MemberType.DISTRIBUTIONLIST);
		mq.setExpand(true);
		Function<MemberQuery, List<Object>> mqview = x -> v(query(x), x.getName(), x.getEmail(), x.getType(),
				x.isExpand());
		assertEquals(mqview.apply(mq), mqview.apply(p.parseMemberQuery(w.getMemberQueryAsString(mq))));

		List<Member> members = asList(member(17, MemberType.CONTACT), member(18, MemberType.DISTRIBUTIONLIST));
		// Members are appended one per call into a fresh document under the urn:test namespace,
		// then reread so that parseMembers sees parsed text.
		Document membersDoc = DOMUtils.createDoc("urn:test", "members");
		for (Member m : members) {
			w.appendMember(membersDoc.getDocumentElement(), m);
		}
		assertEquals(each(members, XmlRoundTripTest::member),
				each(p.parseMembers(reread(membersDoc)), XmlRoundTripTest::member));

		// The contacts are built by parsing a literal, one with a mailbox attribute and one with
		// an email attribute. The round trip below is measured against what the parser itself
		// produced from that literal.
		List<Contact> contacts = p.parseDLContact("<contacts><contact id=\"19\" displayName=\"Ann\""
				+ " mailbox=\"ann@example.test\"/><contact id=\"20\" displayName=\"Bob\" email=\"bob@example.test\"/>"
				+ "</contacts>");
		assertEquals(each(contacts, XmlRoundTripTest::dlContact),
				each(p.parseDLContact(w.getDistributionListContactsAsString(contacts)), XmlRoundTripTest::dlContact));
		List<DistributionList> children = asList(distList(21), distList(22));
		assertEquals(each(children, XmlRoundTripTest::dlChild),
				each(p.parseDLTree(w.getDistributionListChildrenAsString(children)), XmlRoundTripTest::dlChild));

		// Attaching contacts and children makes the updated list carry both, and
		// distListWithMembers compares them inside the changes view.
		dl.setContacts(contacts);
		dl.setChildren(children);
		DistListChanges changes = new DistListChanges();
		changes.setLastSync(day(23));
		changes.setUpdated(asList(dl));
		// Removed entries are held in a set, so the view sorts them through unordered before
		// comparing.
		changes.setRemoved(new LinkedHashSet<>(asList(new DeletedDistList(24, 25), new DeletedDistList(26, 27))));
		ChangeResult failed = new ChangeResult("op-2", "29", "ko");
		OperationFault fault = new OperationFault();
		fault.setMessage("refused");
		fault.setCode(ErrorCode.INVALID_XML_RECEIVED);
		failed.setSf(fault);
		// One result succeeds without a fault and one carries an OperationFault with a message and
		// a code, so both shapes of change result go through the round trip.
		changes.setChangeResults(asList(new ChangeResult("op-1", "28", "ok"), failed));
		Function<DistListChanges, List<Object>> cview = x -> v(x.getLastSync(),
				each(x.getUpdated(), XmlRoundTripTest::distListWithMembers),
				unordered(x.getRemoved(), r -> v(r.getId(), r.getAddressbookId())),
				each(x.getChangeResults(), XmlRoundTripTest::changeResult));
		assertEquals(cview.apply(changes), cview.apply(p.parseDistListChanges(reread(w.writeChanges(changes)))));
		// With updated set to null, writeChanges must throw ServerFault; the empty catch is the
		// passing path.
		changes.setUpdated(null);
		try {
			w.writeChanges(changes);
			fail("changes that cannot be written must not come back as a document");
		} catch (ServerFault expected) {
		}

		ClientDistListChanges client = new ClientDistListChanges();
		client.setUpdated(asList(new ClientChange<>("op-3", dl)));
		client.setRemoved(new LinkedHashSet<>(asList(new ClientChange<>("op-4", new DeletedDistList(30, 31)))));
		Function<ClientDistListChanges, List<Object>> ccview = x -> v(
				each(x.getUpdated(), c -> v(c.getOperationId(), distListWithMembers(c.getChange()))),
				unordered(x.getRemoved(),
						c -> v(c.getOperationId(), c.getChange().getId(), c.getChange().getAddressbookId())));
		// parseClientChanges takes a document, so the client-change string is parsed first.
		assertEquals(ccview.apply(client),
				ccview.apply(p.parseClientChanges(DOMUtils.parse(w.getClientChangesString(client)))));

		HashMap<Integer, Date> folders = new HashMap<>();
		folders.put(32, day(32));
		folders.put(33, day(33));
		// The folder map is compared directly: folder id to date, with two entries.
		assertEquals(folders, p.parseSyncFolders(DOMUtils.parse(w.getSyncFolders(folders))));
	}

	@Test
	public void doc() throws Exception {
		DocItemsWriter w = new DocItemsWriter();
		DocItemsParser p = new DocItemsParser();
		DocumentId id = filled(new DocumentId(), 15);
		Document doc = w.emptyDoc();
		w.addDocId(doc.getDocumentElement(), id);
		// addDocId writes into the root of the document that emptyDoc returns. getId reads from
		// the reread root, and only entity fields are compared.
		assertEquals(entity(id), entity(p.getId(reread(doc).getDocumentElement())));

		Map<Meta, String> meta = new HashMap<>();
		meta.put(Meta.FILENAME, "report.pdf");
		meta.put(Meta.MIME_TYPE, "application/pdf");
		// The keys are Meta constants; the parsed map must equal the written one in both keys and
		// values.
		assertEquals(meta, p.parseMeta(w.getMetaString(meta)));
	}

	@Test
	public void hsm() throws Exception {
		HSMItemsWriter w = new HSMItemsWriter();
		HSMItemsParser p = new HSMItemsParser();
		TierChangeResult tcr = new TierChangeResult();
		tcr.setHsmId("hsm-1");
		tcr.setImapUid(42);
		TierChangeResult tcrBack = p.tierChangeResult(reread(w.tierChangeResult(tcr)));
		assertEquals(v(tcr.getHsmId(), tcr.getImapUid()), v(tcrBack.getHsmId(), tcrBack.getImapUid()));

		LowTierMessage ltm = new LowTierMessage();
		ltm.setContent("Subject: hello\r\n\r\nbody");
		// The content holds CR LF pairs and a blank line, which must come back unchanged.
		assertEquals(ltm.getContent(), p.lowTierMessage(reread(w.lowTierMessage(ltm))).getContent());

		StorageTierPolicy policy = new StorageTierPolicy();
		policy.setDaysBeforeMove(30);
		policy.getExcludedFolders().add(folder("INBOX", false));
		policy.getExcludedFolders().add(folder("Sent", false));
		Function<StorageTierPolicy, List<Object>> pview = x -> v(x.getDaysBeforeMove(),
				each(x.getExcludedFolders(), f -> v(f.getName())));
		// policy returns an element, and DOMUtils.asString turns it into the string that the
		// parser reads. Excluded folders are compared by name and order only.
		assertEquals(pview.apply(policy), pview.apply(p.policy(DOMUtils.asString(w.policy(policy)))));

		RenderedLowTierMessage rendered = new RenderedLowTierMessage();
		rendered.setContent("<p>body</p>");
		Map<String, String> headers = new HashMap<>();
		headers.put("Subject", "hello");
		headers.put("From", "ann@example.test");
		rendered.setHeaders(headers);
		rendered.setAttachments(asList(attachment("1.2", "a.pdf"), attachment("1.3", "b.png")));
		// Attachments go into a TreeMap keyed by address, so their order in the list does not
		// affect the comparison.
		Function<RenderedLowTierMessage, List<Object>> rview = x -> {
			Map<String, String> parts = new TreeMap<>();
			x.getAttachments().forEach(a -> parts.put(a.getAddress(), a.getFileName()));
			return v(x.getContent(), x.getHeaders(), parts);
		};
		assertEquals(rview.apply(rendered),
				rview.apply(p.renderedLowTierMessage(reread(w.renderedLowTierMessage(rendered)))));
	}

	@Test
	public void info() throws Exception {
		InfoItemsWriter w = new InfoItemsWriter();
		InfoItemsParser p = new InfoItemsParser();
		Map<String, String> infos = new HashMap<>();
		infos.put("motd", "Welcome");
		infos.put("version", "3.1");
		// The map is written and parsed as strings. parseInfoQuery returns the names in the order
		// they were given.
		assertEquals(infos, p.parseInfos(w.parseInfoToString(infos)));
		assertEquals(asList("motd", "version"), p.parseInfoQuery(w.parseListNameToString(asList("motd", "version"))));
		assertEquals("Welcome", p.parseInfoValue(written("info", e -> w.writeInfoValue(e, "Welcome"))));
		// The same two entries are also written one call at a time with appendInfo into an
		// element, and parseInfos must read that form to the same map.
		assertEquals(infos, p.parseInfos(written("infos", e -> {
			w.appendInfo(e, "motd", "Welcome");
			w.appendInfo(e, "version", "3.1");
		})));
	}

	@Test
	public void entitiesEqualThroughEntityIdOrIdAndHashAlike() {
		Group group = new Group();
		group.setId(1);
		group.setEntityId(5);
		Mailshare share = new Mailshare();
		share.setId(2);
		share.setEntityId(5);
		Group sameGroup = new Group();
		sameGroup.setId(1);
		// A Group and a Mailshare with different ids but the same entityId are equal, so equality
		// crosses entity types. The group with entityId 5 also equals a group that has only the
		// same id set.
		assertEquals(group, share);
		assertEquals(group, sameGroup);
		// Hash codes agree with that equality, so each pair collapses into one element of a
		// HashSet.
		assertEquals(1, new HashSet<>(asList(group, share)).size());
		assertEquals(1, new HashSet<>(asList(group, sameGroup)).size());
		// equals returns false for null and for an unrelated type instead of throwing.
		assertFalse(group.equals(null));
		assertFalse(group.equals("staff"));
	}

	@Test
	public void job() throws Exception {
		JobItemsWriter w = new JobItemsWriter();
		JobItemsParser p = new JobItemsParser();
		Domain d1 = jobDomain(16, "one.example.test");
		Domain d2 = jobDomain(17, "two.example.test");
		Job job = new Job();
		job.setId("cleanup");
		job.setKind(JobKind.MULTIDOMAIN);
		job.setDescription("Cleans up");
		job.getLastStatus().put(d1, BluejobExitStatus.FAILURE);
		job.getLastStatus().put(d2, BluejobExitStatus.COMPLETED_WITH_WARNINGS);
		job.getPlans().put(d1, plan(d1, PlanKind.SCHEDULED, "0 0 * * *"));
		// This plan has no cron string, so plan leaves its rec unset and the view expects null
		// there.
		job.getPlans().put(d2, plan(d2, PlanKind.DISABLED, null));
		// Status and plan entries go into a TreeMap keyed by kind and domain id, for example "plan
		// 16", so the order of the source maps does not matter.
		Function<Job, List<Object>> jview = x -> {
			Map<String, List<Object>> byDomain = new TreeMap<>();
			x.getLastStatus().forEach((dom, st) -> byDomain.put("status " + dom.getId(), v(dom.getName(), st)));
			x.getPlans().forEach((dom, pl) -> byDomain.put("plan " + dom.getId(), v(dom.getName(), pl.getKind(),
					pl.getRec() == null ? null : pl.getRec().getCronString(), pl.getLastRun(), pl.getNextRun(),
					pl.getDomain().getId(), pl.getDomain().getName())));
			return v(x.getId(), x.getKind(), x.getDescription(), byDomain);
		};
		assertEquals(jview.apply(job), jview.apply(p.parseJobString(w.getJobString(job))));

		JobExecution je = new JobExecution();
		je.setId(18);
		je.setJobId("cleanup");
		je.setDomain(d1);
		je.setStartDate(day(18));
		je.setEndDate(day(19));
		je.setStatus(BluejobExitStatus.SUCCESS);
		je.setExecGroup("group-1");
		Function<JobExecution, List<Object>> eview = x -> v(x.getId(), x.getJobId(), x.getDomain().getId(),
				x.getDomain().getName(), x.getStartDate(), x.getEndDate(), x.getStatus(), x.getExecGroup());
		assertEquals(eview.apply(je), eview.apply(p.parseExecutionString(w.getExecutionString(je))));

		JobQuery q = paged(new JobQuery());
		q.setDomain(d1);
		q.getStatuses().clear();
		q.getStatuses().addAll(asList(BluejobExitStatus.SUCCESS, BluejobExitStatus.FAILURE));
		Function<JobQuery, List<Object>> qview = x -> v(query(x), x.getDomain().getId(), x.getStatuses());
		assertEquals(qview.apply(q), qview.apply(p.parseJobQuery(w.getJobQueryString(q))));

		JobExecutionQuery eq = paged(new JobExecutionQuery());
		eq.setId(20);
		eq.setJobId("cleanup");
		eq.setDomain(d2);
		eq.getStatuses().clear();
		eq.getStatuses().add(BluejobExitStatus.IN_PROGRESS);
		Function<JobExecutionQuery, List<Object>> eqview = x -> v(query(x), x.getId(), x.getJobId(),
				x.getDomain().getId(), x.getStatuses());
		assertEquals(eqview.apply(eq), eqview.apply(p.parseJobExecutionQuery(w.getJobExecutionQueryString(eq))));
		// A default execution query comes back with a null job id rather than an empty string.
		assertNull(p.parseJobExecutionQuery(w.getJobExecutionQueryString(new JobExecutionQuery())).getJobId());

		List<LogEntry> entries = asList(logEntry("started", 21, EntryLogLevel.INFO, 0),
				logEntry("disk low", 22, EntryLogLevel.WARNING, 1));
		// Entries are nested under a locale element with code fr, and parseLogs groups them by
		// that code, so fr must be the only key.
		Element logs = written("logs", root -> {
			Element locale = DOMUtils.createElement(root, "locale");
			locale.setAttribute("code", "fr");
			entries.forEach(entry -> w.appendEntry(locale, entry));
		});
		Map<String, List<LogEntry>> logsBack = p.parseLogs(logs);
		assertEquals(asList("fr"), new ArrayList<>(logsBack.keySet()));
		assertEquals(each(entries, XmlRoundTripTest::logEntry), each(logsBack.get("fr"), XmlRoundTripTest::logEntry));
	}

	@Test
	public void mail() throws Exception {
		MailItemsWriter w = new MailItemsWriter();
		List<MailFolder> folders = asList(folder("INBOX", true), folder("Archives", false));
		Function<MailFolder, List<Object>> view = f -> v(f.getName(), f.isSelectable());
		// Folders are appended in order, and parseFolders must return the same name and selectable
		// pairs in that order.
		assertEquals(each(folders, view), each(new MailItemsParser().parseFolders(written("folders",
				e -> folders.forEach(f -> w.appendFolder(e, f)))), view));
	}

	@Test
	public void mailIdentity() throws Exception {
		IdentityItemsWriter w = new IdentityItemsWriter();
		IdentityItemsParser p = new IdentityItemsParser();
		Identity one = identity(19, SignatureFormat.HTML);
		// The mailbox is compared through getEntityId of the MboxID, so that value must be written
		// and read back.
		assertEquals(identity(one), identity(p.parseIdentity(w.identityString(one))));
		List<Identity> two = asList(identity(20, SignatureFormat.PLAIN), identity(21, SignatureFormat.HTML));
		assertEquals(each(two, XmlRoundTripTest::identity),
				each(p.parseIdentities(w.identitiesString(two)), XmlRoundTripTest::identity));

		IdentityQuery q = paged(new IdentityQuery());
		q.setMailbox(22);
		q.setUserId(23);
		Function<IdentityQuery, List<Object>> qview = x -> v(query(x), x.getMailbox(), x.getUserId());
		assertEquals(qview.apply(q), qview.apply(p.parseQuery(w.queryString(q))));
	}

	@Test
	public void printCalendar() throws Exception {
		PrintCalendarItemsWriter w = new PrintCalendarItemsWriter();
		PrintCalendarItemsParser p = new PrintCalendarItemsParser();
		PrintCalendarOptions o = new PrintCalendarOptions();
		o.setView(PrintCalendarView.MONTH);
		o.setFormat(PrintFormat.PNG);
		o.setLayout(PrintLayout.PORTRAIT);
		o.setDateBegin(1_500_000_000_000L);
		o.setDateEnd(1_500_100_000_000L);
		o.setColor(true);
		o.setShowDetail(true);
		o.addCalendar(calendar(24, "Mine", "cal-red"));
		o.addCalendar(calendar(25, "Team", "cal-green"));
		Function<PrintCalendarOptions, List<Object>> view = x -> v(x.getView(), x.getFormat(), x.getLayout(),
				x.getDateBegin(), x.getDateEnd(), x.isColor(), x.isShowDetail(),
				each(x.getCalendars(), c -> v(c.getId(), c.getLabel(), c.getCssClass())));
		assertEquals(view.apply(o), view.apply(p.parsePrintCalendarOptions(w.getPrintOptionsAsString(o))));

		PrintData data = new PrintData();
		data.setPages(3);
		data.setData("JVBERi0xLjQ=");
		// parsePrintData gets the reread root and null for its second parameter. Only the page
		// count and the data string, treated as opaque text, are checked.
		PrintData back = p.parsePrintData(reread(w.appendPrintData(data)).getDocumentElement(), null);
		assertEquals(v(3, "JVBERi0xLjQ="), v(back.getPages(), back.getData()));
	}

	@Test
	public void rbac() throws Exception {
		// The roles go into a LinkedHashSet, so each keeps its place. Each role is compared by id,
		// name and rpc list in that order.
		LinkedHashSet<Role> roles = new LinkedHashSet<>(asList(role(26, "admin", "user.create", "user.delete"),
				role(27, "viewer", "user.find")));
		Function<Role, List<Object>> view = r -> v(r.getId(), r.getName(), r.getRpcs());
		assertEquals(each(roles, view),
				each(new RBACItemParser().parseRoles(new RBACItemsWriter().getRolesAsString(roles)), view));
	}

	@Test
	public void resource() throws Exception {
		ResourceItemsWriter w = new ResourceItemsWriter();
		ResourceItemsParser p = new ResourceItemsParser();
		Resource r = filled(new Resource(), 28);
		r.setDomain(domain(29));
		r.setCalendarId(30);
		r.setName("Room A");
		r.setDescription("Big room");
		r.setDelegation("sales");
		r.setQuantity(12);
		r.setEmail(new Email("room-a@example.test", true));
		r.setType(resourceType(31));
		r.setPhoto(32);
		// Each custom value points to a property whose id is one more than its own; value 33
		// points to property 34. The view compares both ids along with the property's type and
		// label.
		r.setCustomValues(asList(customValue(33, RTCustomPropertyType.NUMBER, "12"),
				customValue(34, RTCustomPropertyType.BOOLEAN, "true")));
		Function<Resource, List<Object>> view = x -> v(entity(x), domain(x.getDomain()), x.getCalendarId(),
				x.getName(), x.getDescription(), x.getDelegation(), x.getQuantity(), x.getEmail().getEmail(),
				x.getEmail().getAllAliases(), resourceType(x.getType()), x.getPhoto(),
				each(x.getCustomValues(), cv -> v(cv.getId(), cv.getProperty().getId(), cv.getProperty().getType(),
						cv.getProperty().getLabel(), cv.getValue())));
		assertEquals(view.apply(r), view.apply(p.parseResource(w.getResourceAsString(r))));

		ResourceType type = resourceType(35);
		assertEquals(resourceType(type),
				resourceType(p.parseResourceType(DOMUtils.parse(w.getResourceTypeAsString(type)).getDocumentElement())));
		ResultList<ResourceType> types = new ResultList<>(asList(resourceType(36), resourceType(37)));
		types.setNumFound(5);
		// The parsed list is cast to ResultList so that numFound can be read. numFound is 5 while
		// only two items are present, so the count must be written and read as given, not
		// recounted.
		ResultList<ResourceType> typesBack = (ResultList<ResourceType>) p
				.parseResourceTypeList(w.getResourceTypeListAsString(types));
		assertEquals(each(types, XmlRoundTripTest::resourceType), each(typesBack, XmlRoundTripTest::resourceType));
		assertEquals(5, typesBack.getNumFound());

		ResourceQuery q = paged(new ResourceQuery());
		q.setId(38);
		q.setDomainId(39);
		q.setName("Room");
		q.setDesc("Big");
		q.setDelegation("sales");
		q.setEmail("room-a@example.test");
		q.setQuantityMin(2);
		q.setQuantityMax(20);
		q.setUseAnd(true);
		q.setCalendarRestriction(true);
		q.setFilterPattern("pattern");
		q.setType(40);
		Function<ResourceQuery, List<Object>> qview = x -> v(query(x), x.getId(), x.getDomainId(), x.getName(),
				x.getDesc(), x.getDelegation(), x.getEmail(), x.getQuantityMin(), x.getQuantityMax(), x.isUseAnd(),
				x.hasCalendarRestriction(), x.getFilterPattern(), x.getType());
		assertEquals(qview.apply(q), qview.apply(p.parseResourceQuery(w.getResourceQueryAsString(q))));

		// ResourceTypeQuery is not passed through paged, and its view has no query part.
		ResourceTypeQuery tq = new ResourceTypeQuery();
		tq.setDomainId(41);
		tq.setLabel("Rooms");
		tq.setIcon(42);
		Function<ResourceTypeQuery, List<Object>> tqview = x -> v(x.getDomainId(), x.getLabel(), x.getIcon());
		assertEquals(tqview.apply(tq), tqview.apply(p.parseResourceTypeQuery(w.getResourceTypeQueryAsString(tq))));
	}

	@Test
	public void sieveFilter() throws Exception {
		// Empty filters are written, and only their count, two, is checked after parsing from the
		// root element.
		String xml = new SieveFilterItemsWriter().getStringSieveFilter(asList(new SieveFilter(), new SieveFilter()));
		assertEquals(2, new SieveFilterItemsParser().parserFilters(DOMUtils.parse(xml).getDocumentElement()).size());
	}

	@Test
	public void task() throws Exception {
		TaskStatus ts = new TaskStatus();
		ts.setComplete(true);
		ts.setSuccessfull(true);
		// addOutput takes a whole list. The output must come back in order, together with both
		// flags.
		ts.addOutput(asList("step 1", "step 2"));
		TaskStatus back = new TaskItemsParser()
				.parseStatus(reread(new TaskItemsWriter().status(ts)).getDocumentElement());
		assertEquals(v(true, true, ts.getOutput()), v(back.isComplete(), back.isSuccessfull(), back.getOutput()));
	}

	@Test
	public void todo() throws Exception {
		Todo t = new Todo();
		t.setId(43);
		t.setTitle("Renew certificate");
		t.setDescription("Before June");
		t.setPercent(40);
		t.setPriority(2);
		Calendar deadline = Calendar.getInstance();
		// The deadline ends in 043 milliseconds, so sub-second precision must survive the round
		// trip.
		deadline.setTimeInMillis(1_500_000_000_043L);
		t.setDeadline(deadline);
		TodoItemsWriter w = new TodoItemsWriter();
		Todo back = new TodoItemsParser().parseTodo(written("todo", e -> w.appendTodo(e, t)));
		Function<Todo, List<Object>> view = x -> v(x.getId(), x.getTitle(), x.getDescription(), x.getPercent(),
				x.getPriority(), x.getDeadline().getTimeInMillis());
		assertEquals(view.apply(t), view.apply(back));
	}

	@Test
	public void ui() throws Exception {
		UiItemsWriter w = new UiItemsWriter();
		UiItemsParser p = new UiItemsParser();
		Extender child = new Extender();
		child.setName("en", "Advanced");
		child.setHelpText("en", "More options");
		// The child has a property and an empty children list; an empty list keeps its view an
		// empty list instead of null.
		child.setProperties(asList(new FormExtension(customProperty(44))));
		child.setChildren(new ArrayList<>());
		Extender top = new Extender();
		top.setName("en", "Main");
		top.setName("fr", "Principal");
		top.setHelpText("en", "Main options");
		// The top extender mixes a property and an action, so both kinds of FormExtension are
		// written and read.
		top.setProperties(asList(new FormExtension(customProperty(45)), new FormExtension(action("reindex"))));
		top.setChildren(asList(child));
		Map<String, Collection<Extender>> exts = new HashMap<>();
		exts.put("user.form", asList(top));
		exts.put("group.form", asList(child));
		// A TreeMap orders the points by name, so the iteration order of the HashMap does not
		// affect the comparison.
		Function<Map<String, Collection<Extender>>, Map<String, List<List<Object>>>> eview = m -> {
			Map<String, List<List<Object>>> r = new TreeMap<>();
			m.forEach((k, c) -> r.put(k, each(c, XmlRoundTripTest::extender)));
			return r;
		};
		// Each map is read twice, once from the compact text and once after indented
		// re-serialization. The parser must therefore ignore whitespace text between elements.
		assertEquals(eview.apply(exts), eview.apply(p.fromDoc(reread(w.fromMap(exts)))));
		assertEquals(eview.apply(exts), eview.apply(p.fromDoc(indented(w.fromMap(exts)))));

		SettingExtender settingChild = settingExtender("mail", "forward", SettingFilter.MAILFORWARD, 46);
		settingChild.setChildren(new ArrayList<>());
		SettingExtender setting = settingExtender("calendar", "workingHours", SettingFilter.MAILPERMS, 47);
		setting.setChildren(asList(settingChild));
		Map<String, Collection<SettingExtender>> settings = new HashMap<>();
		settings.put("settings.user", asList(setting));
		Function<Map<String, Collection<SettingExtender>>, Map<String, List<List<Object>>>> sview = m -> {
			Map<String, List<List<Object>>> r = new TreeMap<>();
			m.forEach((k, c) -> r.put(k, each(c, XmlRoundTripTest::settingExtender)));
			return r;
		};
		assertEquals(sview.apply(settings), sview.apply(p.settingsfromDoc(reread(w.settingsFromMap(settings)))));
		assertEquals(sview.apply(settings), sview.apply(p.settingsfromDoc(indented(w.settingsFromMap(settings)))));

		CustomActionContext ctx = new CustomActionContext();
		ctx.setActionId("reindex");
		HashMap<String, String> params = new HashMap<>();
		params.put("domain", "example.test");
		params.put("mode", "full");
		ctx.setContext(params);
		// The action context is written as its parameter document and parsed back to the same id
		// and map.
		CustomActionContext ctxBack = p.parseCurstomActionContext(w.writeCustomActionContextParams(ctx));
		assertEquals(v("reindex", params), v(ctxBack.getActionId(), ctxBack.getContext()));
	}

	@Test
	public void bookContact() throws Exception {
		Contact c = new Contact();
		contactFields(c, 48);
		// writtenDoc builds the document without rereading it, and asString produces the text that
		// parseContact reads.
		String xml = DOMUtils.asString(writtenDoc("contact", e -> new BookItemsWriter().appendContact(e, c)));
		assertEquals(contact(c), contact(new BookItemsParser().parseContact(xml)));
	}

	@Test
	public void mboxVacation() throws Exception {
		Mailshare box = new Mailshare();
		box.setVacation(vacation());
		MailboxItemsWriter w = new MailboxItemsWriter();
		// addVacationAttributes writes the mailshare's vacation onto the element, and
		// parseVacation reads the vacation back from that element.
		VacationSettings back = new MailboxItemsParser()
				.parseVacation(written("mailbox", e -> w.addVacationAttributes(box, e)));
		assertEquals(vacation(box.getVacation()), vacation(back));
	}

	/**
	 * A String parser allowed to throw checked exceptions, so method references to parsers with
	 * different return types fit one map.
	 */
	interface StringParse {
		Object parse(String xml) throws Exception;
	}

	@Test
	public void malformedXmlIsInvalidXmlReceived() {
		UserItemsParser user = new UserItemsParser();
		GroupItemsParser group = new GroupItemsParser();
		MailshareItemsParser mailshare = new MailshareItemsParser();
		SystemItemsParser system = new SystemItemsParser();
		DirectoryItemsParser directory = new DirectoryItemsParser();
		DistributionListItemsParser dl = new DistributionListItemsParser();
		JobItemsParser job = new JobItemsParser();
		IdentityItemsParser identity = new IdentityItemsParser();
		ResourceItemsParser resource = new ResourceItemsParser();
		BookItemsParser book = new BookItemsParser();
		InfoItemsParser info = new InfoItemsParser();
		// A LinkedHashMap keeps insertion order, so failures are reported in the order the parsers
		// are listed.
		Map<String, StringParse> forms = new LinkedHashMap<>();
		forms.put("parseUser", user::parseUser);
		forms.put("parseUserQuery", user::parseUserQuery);
		forms.put("parseGroup", group::parseGroup);
		forms.put("parseGroupQuery", group::parseGroupQuery);
		forms.put("getUsers", group::getUsers);
		forms.put("getGroups", group::getGroups);
		forms.put("parseMailshare", mailshare::parseMailshare);
		forms.put("parseMailshareQuery", mailshare::parseMailshareQuery);
		forms.put("parseDomain", system::parseDomain);
		forms.put("parseDomainQuery", system::parseDomainQuery);
		forms.put("parseHostQuery", system::parseHostQuery);
		forms.put("parseDeviceQuery", new DeviceItemsParser()::parseDeviceQuery);
		forms.put("parseDirectoryEntry", directory::parseDirectoryEntry);
		forms.put("parseListDirectoryEntry", directory::parseListDirectoryEntry);
		forms.put("parseDirectoryQuery", directory::parseDirectoryQuery);
		forms.put("parseMemberQuery", dl::parseMemberQuery);
		forms.put("parseDistributionListQuery", dl::parseDistributionListQuery);
		forms.put("policy", new HSMItemsParser()::policy);
		forms.put("parseInfos", info::parseInfos);
		forms.put("parseInfoQuery", info::parseInfoQuery);
		forms.put("parseExecutionString", job::parseExecutionString);
		forms.put("parseJobString", job::parseJobString);
		forms.put("parseIdentity", identity::parseIdentity);
		forms.put("parseIdentities", identity::parseIdentities);
		forms.put("parseQuery", identity::parseQuery);
		forms.put("parsePrintCalendarOptions", new PrintCalendarItemsParser()::parsePrintCalendarOptions);
		forms.put("parseResource", resource::parseResource);
		forms.put("parseResourceQuery", resource::parseResourceQuery);
		forms.put("parseResourceTypeQuery", resource::parseResourceTypeQuery);
		forms.put("parseResourceTypeList", resource::parseResourceTypeList);
		forms.put("parseRTCustomPropList", resource::parseRTCustomPropList);
		forms.put("parseRCustomValues", resource::parseRCustomValues);
		forms.put("parseCurstomActionContext", new UiItemsParser()::parseCurstomActionContext);
		forms.put("parseContactQuery", book::parseContactQuery);
		forms.put("parseFolderQuery", book::parseFolderQuery);
		forms.put("parseScope", book::parseScope);
		List<String> wrong = new ArrayList<>();
		// Each parser gets the malformed text. Accepting it, throwing a ServerFault with another
		// code, or throwing any other exception is recorded as a failure.
		forms.forEach((name, form) -> {
			try {
				form.parse(MALFORMED);
				wrong.add(name + " accepted it");
			} catch (ServerFault sf) {
				if (sf.getCode() != ErrorCode.INVALID_XML_RECEIVED) {
					wrong.add(name + " gave " + sf.getCode());
				}
			} catch (Exception e) {
				wrong.add(name + " threw " + e);
			}
		});
		// Comparing the collected messages with an empty list makes a failure report every
		// offending parser at once instead of stopping at the first.
		assertEquals(new ArrayList<String>(), wrong);
	}

	/**
	 * Dates lie n whole days from a fixed millisecond base that ends in 123 ms, so millisecond
	 * precision is tested. For example, day(2) = 1_500_000_000_123 + 172_800_000 =
	 * 1_500_172_800_123, and negative n gives earlier dates. The product is long, because
	 * 86_400_000L is a long literal.
	 */
	private static Date day(int n) {
		return new Date(1_500_000_000_123L + n * 86_400_000L);
	}

	/**
	 * Wraps the values in a fixed-size list whose equals compares element by element, so views
	 * compare in order and may hold nulls.
	 */
	private static List<Object> v(Object... values) {
		return asList(values);
	}

	/**
	 * Maps each item through view in iteration order. A null collection gives null, so a missing
	 * list and an empty one compare as different.
	 */
	private static <T> List<List<Object>> each(Collection<T> items, Function<T, List<Object>> view) {
		if (items == null) {
			return null;
		}
		List<List<Object>> ret = new ArrayList<>();
		for (T item : items) {
			ret.add(view.apply(item));
		}
		return ret;
	}

	/**
	 * Sorts the views by their toString, so collections with no stable order compare equal. items
	 * must not be null, because the list from each is sorted in place.
	 */
	private static <T> List<List<Object>> unordered(Collection<T> items, Function<T, List<Object>> view) {
		List<List<Object>> ret = each(items, view);
		ret.sort(Comparator.comparing(Object::toString));
		return ret;
	}

	/**
	 * Map form of each: a TreeMap ordered by key makes the view independent of the source map's
	 * order, and null gives null.
	 */
	private static <T> Map<String, List<Object>> each(Map<String, T> items, Function<T, List<Object>> view) {
		if (items == null) {
			return null;
		}
		Map<String, List<Object>> ret = new TreeMap<>();
		items.forEach((k, item) -> ret.put(k, view.apply(item)));
		return ret;
	}

	/**
	 * Creates a document whose root is in the urn:test namespace and lets writer fill that root
	 * element.
	 */
	private static Document writtenDoc(String root, Consumer<Element> writer) throws ServerFault {
		Document doc = DOMUtils.createDoc("urn:test", root);
		writer.accept(doc.getDocumentElement());
		return doc;
	}

	/**
	 * Like writtenDoc, but returns the root after a serialize-and-parse cycle, so parsers see the
	 * text form and not the DOM the writer built.
	 */
	private static Element written(String root, Consumer<Element> writer) throws ServerFault {
		return reread(writtenDoc(root, writer)).getDocumentElement();
	}

	/**
	 * Serializes with DOMUtils.asString and parses the result again, so only what the text form
	 * keeps reaches the parser.
	 */
	private static Document reread(Document doc) throws ServerFault {
		return DOMUtils.parse(DOMUtils.asString(doc));
	}

	/**
	 * Re-serializes the document with indentation on, which adds whitespace text between elements,
	 * then parses that text.
	 */
	private static Document indented(Document doc) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		StringWriter out = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(out));
		return DOMUtils.parse(out.toString());
	}

	/**
	 * Gives every query the same non-default sort and pagination, name desc on page 3 of 25, so a
	 * round trip cannot pass just by matching defaults.
	 */
	private static <Q extends Query> Q paged(Q q) {
		q.setSort(new Sort("name", Order.desc));
		q.setPagination(new Pagination(3, 25));
		return q;
	}

	/**
	 * A null sort gives two nulls in the view. Pagination is read directly and must not be null.
	 */
	private static List<Object> query(Query q) {
		return v(q.getSort() == null ? null : q.getSort().getField(), q.getSort() == null ? null : q.getSort().getOrder(),
				q.getPagination().getPage(), q.getPagination().getPageLength());
	}

	/**
	 * Derives every entity field from n: entityId n+1000, user ids n+2000 and n+3000, created on
	 * day -n and updated on day -n-500, plus one custom property. For example, n = 5 gives
	 * entityId 1005 and creator id 2005.
	 */
	private static <E extends Entity> E filled(E e, int n) {
		e.setId(n);
		e.setEntityId(n + 1000);
		e.setTimeCreate(day(-n));
		e.setTimeUpdate(day(-n - 500));
		e.setUserCreateId(n + 2000);
		e.setUserUpdateId(n + 3000);
		Map<CustomProperty, String> custom = new HashMap<>();
		custom.put(customProperty(n), "value " + n);
		e.setCustomProperties(custom);
		return e;
	}

	/**
	 * custom stays null when the entity has no property map, so a missing map and an empty one
	 * stay distinguishable. Entries are listed in the map's iteration order.
	 */
	private static List<Object> entity(IEntity e) {
		List<List<Object>> custom = null;
		if (e.getCustomProperties() != null) {
			custom = new ArrayList<>();
			for (Map.Entry<CustomProperty, String> c : e.getCustomProperties().entrySet()) {
				custom.add(v(customProperty(c.getKey()), c.getValue()));
			}
		}
		return v(e.getId(), e.getEntityId(), e.getTimeCreate(), e.getTimeUpdate(), e.getUserCreateId(),
				e.getUserUpdateId(), custom);
	}

	/**
	 * Builds a custom property whose strings and size derive from n, with one French name
	 * translation.
	 */
	private static CustomProperty customProperty(int n) {
		CustomProperty p = new CustomProperty();
		p.setRequesterId("requester" + n);
		p.setEntity("entity" + n);
		p.setName("prop" + n);
		p.setGlobalAdminOnly(true);
		p.setType(CustomPropertyType.INT);
		p.setSize(n + 7);
		p.setDefaultValue("default" + n);
		p.addNameTranslation("fr", "propriete" + n);
		return p;
	}

	/**
	 * Views every property field set by the builder, translations included.
	 */
	private static List<Object> customProperty(CustomProperty p) {
		return v(p.getRequesterId(), p.getEntity(), p.getName(), p.isGlobalAdminOnly(), p.getType(), p.getSize(),
				p.getDefaultValue(), p.getTranslations());
	}

	/**
	 * Builds an action with an id, the global-admin flag and one English name translation.
	 */
	private static CustomAction action(String id) {
		CustomAction a = new CustomAction();
		a.setId(id);
		a.setGlobalAdminOnly(true);
		a.addNameTranslation("en", "Run " + id);
		return a;
	}

	/**
	 * Gives the setting two values: low with two translations and high with one, so the
	 * translation maps differ in size.
	 */
	private static CustomSetting customSetting(int n) {
		CustomSetting s = new CustomSetting();
		s.setRequesterId("requester" + n);
		s.setApp("app" + n);
		s.setName("setting" + n);
		s.setFilter(SettingFilter.MAILFORWARD);
		s.setEntity("user");
		s.setType(SettingType.SELECT);
		s.setSize(n);
		s.addDescTranslation("en", "Choose " + n);
		CustomSettingTranslatedValue low = new CustomSettingTranslatedValue();
		low.addTranslation("en", "Low");
		low.addTranslation("fr", "Bas");
		s.addValue("low", low);
		CustomSettingTranslatedValue high = new CustomSettingTranslatedValue();
		high.addTranslation("en", "High");
		s.addValue("high", high);
		s.addNameTranslation("en", "Setting " + n);
		return s;
	}

	/**
	 * Tells the FormExtension kinds apart in this order: action, then property when asProperty is
	 * non-null, otherwise setting. Each view starts with its kind, so reading one kind back as
	 * another fails the comparison.
	 */
	private static List<Object> form(FormExtension f) {
		if (f.isAction()) {
			CustomAction a = f.asAction();
			return v("action", a.getId(), a.isGlobalAdminOnly(), a.getTranslations());
		}
		if (f.asProperty() != null) {
			return v("property", customProperty(f.asProperty()));
		}
		CustomSetting s = f.asSetting();
		return v("setting", s.getRequesterId(), s.getApp(), s.getName(), s.getFilter(), s.getEntity(), s.getType(),
				s.getSize(), s.getTranslatedDesc(), each(s.getValues(), t -> v(t.getTranslatedProperty())),
				s.getTranslations());
	}

	/**
	 * Recurses through children, so the whole extender tree is compared, including names, help
	 * texts and properties.
	 */
	private static List<Object> extender(Extender e) {
		return v(e.getNames(), e.getHelpText(), each(e.getProperties(), XmlRoundTripTest::form),
				each(e.getChildren(), XmlRoundTripTest::extender));
	}

	/**
	 * Gives the extender two settings, n and n+100, and names in en and fr derived from sysName.
	 */
	private static SettingExtender settingExtender(String app, String sysName, SettingFilter filter, int n) {
		SettingExtender e = new SettingExtender();
		e.setApp(app);
		e.setSysName(sysName);
		e.setFilter(filter);
		e.setName("en", sysName);
		e.setName("fr", sysName + " (fr)");
		e.setProperties(asList(new FormExtension(customSetting(n)), new FormExtension(customSetting(n + 100))));
		return e;
	}

	/**
	 * Recurses through children like extender, adding app, system name and filter.
	 */
	private static List<Object> settingExtender(SettingExtender e) {
		return v(e.getApp(), e.getSysName(), e.getFilter(), e.getNames(),
				each(e.getProperties(), XmlRoundTripTest::form), each(e.getChildren(), XmlRoundTripTest::settingExtender));
	}

	/**
	 * Builds a full domain from n: entity fields from filled, derived name, label and description,
	 * and two aliases in fixed order.
	 */
	private static Domain domain(int n) {
		Domain d = filled(new Domain(), n);
		d.setName("d" + n + ".example.test");
		d.setLabel("Domain " + n);
		d.setDescription("Description " + n);
		d.setGlobal(true);
		d.setAliases(new LinkedHashSet<>(asList("a" + n + ".example.test", "b" + n + ".example.test")));
		return d;
	}

	private static List<Object> domain(Domain d) {
		return v(entity(d), d.getName(), d.getLabel(), d.getDescription(), d.isGlobal(), d.getAliases());
	}

	/**
	 * Builds a host from n with entity fields and derived name, ip, fqdn, description and
	 * delegation.
	 */
	private static Host host(int n) {
		Host h = filled(new Host(), n);
		h.setName("host" + n);
		h.setIp("10.0.0." + n);
		h.setFqdn("host" + n + ".example.test");
		h.setDescription("Host " + n);
		h.setDelegation("delegation" + n);
		return h;
	}

	private static List<Object> host(Host h) {
		return v(entity(h), h.getName(), h.getIp(), h.getFqdn(), h.getDescription(), h.getDelegation());
	}

	/**
	 * Builds an email with the given allAliases and default flags.
	 */
	private static Email email(String address, boolean allAliases, boolean isDefault) {
		Email e = new Email(address, allAliases);
		e.setDefault(isDefault);
		return e;
	}

	/**
	 * Adds a work address with allAliases true and a home address marked default, so each flag
	 * takes both values across the two entries.
	 */
	private static void emails(IHasEmails owner, int n) {
		owner.addEmail("work", email("work" + n + "@example.test", true, false));
		owner.addEmail("home", email("home" + n + "@example.test", false, true));
	}

	/**
	 * Views emails keyed by label, comparing the address and both flags.
	 */
	private static Map<String, List<Object>> emails(Map<String, Email> emails) {
		return each(emails, e -> v(e.getEmail(), e.getAllAliases(), e.isDefault()));
	}

	/**
	 * Fills every contact field: ids derived from n, two entries in each labeled collection, and
	 * the two addresses from emails.
	 */
	private static void contactFields(Contact c, int n) {
		filled(c, n);
		c.setPublic(true);
		c.setCollected(true);
		c.setUser(true);
		c.setFolderId(n + 1);
		c.setExternalId("ext" + n);
		c.setFirstname("John");
		c.setLastname("Doe");
		c.setTitle("Dr");
		c.setService("IT");
		c.setAka("JD");
		c.setCompany("Example Corp");
		c.setMiddlename("Quincy");
		c.setSuffix("Jr");
		c.setAssistant("Ann");
		c.setManager("Bob");
		c.setSpouse("Jane");
		c.setArchived(true);
		c.setBirthday(day(n + 500));
		c.setBirthdayId(n + 2);
		c.setAnniversary(day(n + 600));
		c.setAnniversaryId(n + 3);
		c.setPhotoId(n + 4);
		c.setDescription("Met at the fair");
		c.addPhone("work", new Phone("+33 1 00 00 00 01"));
		c.addPhone("cell", new Phone("+33 6 00 00 00 02"));
		c.addIMIdentifier("work", new InstantMessagingId("xmpp", "jdoe@chat.example.test"));
		c.addIMIdentifier("home", new InstantMessagingId("irc", "jdoe"));
		c.addAddress("work", new Address("1 Main St", "75001", "CEDEX 1", "Paris", "France", "IDF"));
		c.addAddress("home", new Address("2 Side St", "69001", "CEDEX 2", "Lyon", "France", "ARA"));
		emails(c, n);
		c.addWebsite("blog", new Website("https://blog.example.test"));
		c.addWebsite("home", new Website("https://home.example.test"));
	}

	/**
	 * Views every contact field set by contactFields; each keyed collection is viewed through the
	 * map form of each.
	 */
	private static List<Object> contact(Contact c) {
		return v(entity(c), c.isPublic(), c.isCollected(), c.isUser(), c.getFolderId(), c.getExternalId(),
				c.getFirstname(), c.getLastname(), c.getTitle(), c.getService(), c.getAka(), c.getCompany(),
				c.getMiddlename(), c.getSuffix(), c.getAssistant(), c.getManager(), c.getSpouse(), c.isArchived(),
				c.getBirthday(), c.getBirthdayId(), c.getAnniversary(), c.getAnniversaryId(), c.getPhotoId(),
				c.getDescription(), each(c.getPhones(), p -> v(p.getNumber())),
				each(c.getIMIdentifiers(), i -> v(i.getProtocol(), i.getAddress())),
				each(c.getAddresses(), a -> v(a.getStreet(), a.getZipCode(), a.getExpressPostal(), a.getTown(),
						a.getCountry(), a.getState())),
				emails(c.getEmails()), each(c.getWebsites(), s -> v(s.getUrl())));
	}

	/**
	 * Fixed vacation settings, enabled, running from day(100) to day(120).
	 */
	private static VacationSettings vacation() {
		VacationSettings vs = new VacationSettings();
		vs.setEnabled(true);
		vs.setSubject("Away");
		vs.setText("Back on Monday");
		vs.setStart(day(100));
		vs.setEnd(day(120));
		return vs;
	}

	private static List<Object> vacation(VacationSettings vs) {
		return v(vs.isEnabled(), vs.getSubject(), vs.getText(), vs.getStart(), vs.getEnd());
	}

	/**
	 * Keeps input order and duplicates, unlike the set-based ids helpers of the client tests.
	 */
	private static List<Integer> ids(List<? extends IEntity> entities) {
		List<Integer> ret = new ArrayList<>();
		entities.forEach(e -> ret.add(e.getId()));
		return ret;
	}

	/**
	 * Builds a directory entry with derived login, name and email, a photo id of n+2000 and a full
	 * domain built from n+3000.
	 */
	private static DirectoryEntry entry(int n, DirectoryEntryType type) {
		DirectoryEntry e = new DirectoryEntry();
		e.setId(n);
		e.setEntityId(n + 1000);
		e.setType(type);
		e.setLogin("login" + n);
		e.setDisplayName("Entry " + n);
		e.setEmail("entry" + n + "@example.test");
		e.setDescription("Description " + n);
		e.setArchived(true);
		DocumentId photo = new DocumentId();
		photo.setId(n + 2000);
		e.setPhoto(photo);
		e.setDomain(domain(n + 3000));
		return e;
	}

	/**
	 * Null photo or domain gives null in the view, so entries without them can still be compared.
	 */
	private static List<Object> entry(DirectoryEntry e) {
		return v(e.getId(), e.getEntityId(), e.getType(), e.getLogin(), e.getDisplayName(), e.getEmail(),
				e.getDescription(), e.isArchived(), e.getPhoto() == null ? null : e.getPhoto().getId(),
				e.getDomain() == null ? null : domain(e.getDomain()));
	}

	/**
	 * Builds a list with entity fields, domain id n+1, folder id n+2 and derived label,
	 * description and external id.
	 */
	private static DistributionList distList(int n) {
		DistributionList dl = filled(new DistributionList(), n);
		dl.setDomainId(n + 1);
		dl.setLabel("List " + n);
		dl.setDescription("Description " + n);
		dl.setFolderId(n + 2);
		dl.setExtId("ext" + n);
		return dl;
	}

	private static List<Object> distList(DistributionList dl) {
		return v(entity(dl), dl.getDomainId(), dl.getLabel(), dl.getDescription(), dl.getFolderId(), dl.getExtId());
	}

	/**
	 * Adds contacts and children to the base list view; each is null when the list has none.
	 */
	private static List<Object> distListWithMembers(DistributionList dl) {
		return v(distList(dl), each(dl.getContacts(), XmlRoundTripTest::dlContact),
				each(dl.getChildren(), XmlRoundTripTest::dlChild));
	}

	/**
	 * Only id, display name and emails are compared for list contacts.
	 */
	private static List<Object> dlContact(Contact c) {
		return v(c.getId(), c.getDisplayName(), emails(c.getEmails()));
	}

	// The children document carries the description, but parseDLTree reads back only id and label.
	private static List<Object> dlChild(DistributionList dl) {
		return v(dl.getId(), dl.getLabel());
	}

	/**
	 * Builds a member with entity id n+1000 and derived email and display name.
	 */
	private static Member member(int n, MemberType type) {
		Member m = new Member();
		m.setId(n);
		m.setEntityId(n + 1000);
		m.setEmail("member" + n + "@example.test");
		m.setDisplayName("Member " + n);
		m.setType(type);
		return m;
	}

	private static List<Object> member(Member m) {
		return v(m.getId(), m.getEntityId(), m.getEmail(), m.getDisplayName(), m.getType());
	}

	/**
	 * A missing fault gives null for both message and code.
	 */
	private static List<Object> changeResult(ChangeResult cr) {
		return v(cr.getOperationId(), cr.getId(), cr.getResult(), cr.getSf() == null ? null : cr.getSf().getMessage(),
				cr.getSf() == null ? null : cr.getSf().getCode());
	}

	private static MailFolder folder(String name, boolean selectable) {
		MailFolder f = new MailFolder();
		f.setName(name);
		f.setSelectable(selectable);
		return f;
	}

	private static AttachPart attachment(String address, String fileName) {
		AttachPart a = new AttachPart();
		a.setAddress(address);
		a.setFileName(fileName);
		return a;
	}

	private static Domain jobDomain(int id, String name) {
		Domain d = new Domain();
		d.setId(id);
		d.setName(name);
		return d;
	}

	/**
	 * A null cron leaves rec unset. Last and next runs derive from the domain id; domain 16 gives
	 * day(216) and day(316).
	 */
	private static JobPlanification plan(Domain d, PlanKind kind, String cron) {
		JobPlanification p = new JobPlanification();
		p.setDomain(d);
		p.setKind(kind);
		if (cron != null) {
			JobRec rec = new JobRec();
			rec.setCronString(cron);
			p.setRec(rec);
		}
		p.setLastRun(day(d.getId() + 200));
		p.setNextRun(day(d.getId() + 300));
		return p;
	}

	/**
	 * The locale is always fr, matching the locale element the job test writes around its entries.
	 */
	private static LogEntry logEntry(String content, long timestamp, EntryLogLevel severity, int offset) {
		LogEntry e = new LogEntry();
		e.setContent(content);
		e.setTimestamp(timestamp);
		e.setSeverity(severity);
		e.setLocale("fr");
		e.setOffset(offset);
		return e;
	}

	private static List<Object> logEntry(LogEntry e) {
		return v(e.getContent(), e.getTimestamp(), e.getSeverity(), e.getLocale(), e.getOffset());
	}

	/**
	 * Builds an identity with owner n+1, mailbox n+2, default set and a signature containing a
	 * line break.
	 */
	private static Identity identity(int n, SignatureFormat format) {
		Identity i = new Identity();
		i.setId(n);
		i.setOwner(n + 1);
		i.setMailbox(new MboxID(n + 2));
		i.setEmail("id" + n + "@example.test");
		i.setDisplayname("Identity " + n);
		i.setName("identity" + n);
		i.setFormat(format);
		i.setSignature("-- \nRegards " + n);
		i.setDefault(true);
		return i;
	}

	/**
	 * A null mailbox gives null; otherwise the mailbox is compared by its entity id.
	 */
	private static List<Object> identity(Identity i) {
		return v(i.getId(), i.getOwner(), i.getMailbox() == null ? null : i.getMailbox().getEntityId(), i.getEmail(),
				i.getDisplayname(), i.getName(), i.getFormat(), i.getSignature(), i.isDefault());
	}

	private static CalendarInfo calendar(int id, String label, String css) {
		CalendarInfo c = new CalendarInfo();
		c.setId(id);
		c.setLabel(label);
		c.setCssClass(css);
		return c;
	}

	private static Role role(int id, String name, String... rpcs) {
		Role r = new Role();
		r.setId(id);
		r.setName(name);
		r.setRpcs(asList(rpcs));
		return r;
	}

	/**
	 * Builds a type with a partial domain of id, label and name, and two custom properties with
	 * ids n+4 and n+5.
	 */
	private static ResourceType resourceType(int n) {
		ResourceType t = new ResourceType();
		t.setId(n);
		Domain d = new Domain();
		d.setId(n + 1);
		d.setLabel("Domain " + n);
		d.setName("d" + n + ".example.test");
		t.setDomain(d);
		t.setLabel("Type " + n);
		t.setDefaultIcon(n + 2);
		t.setWorkingDays("MO,TU,WE");
		t.setDayStart("08:00");
		t.setDayEnd("18:00");
		t.setMinDuration(n + 3);
		t.setCustomProperties(asList(rtProperty(n + 4, RTCustomPropertyType.STRING),
				rtProperty(n + 5, RTCustomPropertyType.NUMBER)));
		return t;
	}

	/**
	 * Compares the partial domain field by field, and the custom properties by id, domain id,
	 * label and type.
	 */
	private static List<Object> resourceType(ResourceType t) {
		return v(t.getId(), t.getDomain().getId(), t.getDomain().getLabel(), t.getDomain().getName(), t.getLabel(),
				t.getDefaultIcon(), t.getWorkingDays(), t.getDayStart(), t.getDayEnd(), t.getMinDuration(),
				each(t.getCustomProperties(), p -> v(p.getId(), p.getDomainId(), p.getLabel(), p.getType())));
	}

	private static RTCustomProperty rtProperty(int n, RTCustomPropertyType type) {
		RTCustomProperty p = new RTCustomProperty();
		p.setId(n);
		p.setDomainId(n + 1);
		p.setLabel("Property " + n);
		p.setType(type);
		return p;
	}

	/**
	 * Builds a value whose property id is n+1 and gives it the given type and raw string value.
	 */
	private static RTCustomValue customValue(int n, RTCustomPropertyType type, String value) {
		RTCustomValue cv = new RTCustomValue();
		cv.setId(n);
		cv.setProperty(rtProperty(n + 1, type));
		cv.setValue(value);
		return cv;
	}
}
