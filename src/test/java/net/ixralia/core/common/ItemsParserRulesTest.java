/*
 * Pins the defaults that parsers apply to query attributes and to change results. The query cases
 * go through UserItemsParser: query wraps the given attributes in a userQuery element with empty
 * patterns, and pagination takes the Pagination of the parsed query. The change-result case parses
 * a distribution-list change document. The last case reads a group and a mailshare that have no
 * routing attribute.
 */
package net.ixralia.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import net.ixralia.core.api.Order;
import net.ixralia.core.api.Pagination;
import net.ixralia.core.api.Sort;
import net.ixralia.core.api.common.ChangeResult;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.user.MailRouting;
import net.ixralia.core.api.user.UserQuery;
import net.ixralia.core.common.distributionlist.DistributionListItemsParser;
import net.ixralia.core.common.group.GroupItemsParser;
import net.ixralia.core.common.mailshare.MailshareItemsParser;
import net.ixralia.core.common.user.UserItemsParser;
import net.ixralia.core.common.utils.DOMUtils;

import org.junit.Test;

/**
 * The query-attribute and change-result rules that every common parser applies.
 */
public class ItemsParserRulesTest {

	/**
	 * One parser instance serves every test; each call parses a fresh string, so no state carries
	 * between cases.
	 */
	private final UserItemsParser parser = new UserItemsParser();

	private UserQuery query(String attributes) throws ServerFault {
		// The attributes are pasted in verbatim, so an empty string gives an element with no
		// attributes, which is how the defaults are tested.
		return parser.parseUserQuery("<userQuery " + attributes + "><patterns/></userQuery>");
	}

	private Pagination pagination(String attributes) throws ServerFault {
		return query(attributes).getPagination();
	}

	@Test
	public void pageBelowZeroMissingOrUnparsableIsFirstPage() throws Exception {
		// Missing, negative and non-numeric pages all fall back to 0; for example page="-2" reads
		// as page 0.
		assertEquals(0, pagination("").getPage());
		assertEquals(0, pagination("page=\"-2\"").getPage());
		assertEquals(0, pagination("page=\"second\"").getPage());
	}

	@Test
	public void pageLengthMissingIsUnboundedAndBelowOneIsOne() throws Exception {
		// A missing or unparsable length means no limit, read as Integer.MAX_VALUE. A length of 0
		// or -5 is raised to 1.
		assertEquals(Integer.MAX_VALUE, pagination("").getPageLength());
		assertEquals(Integer.MAX_VALUE, pagination("pageLength=\"ten\"").getPageLength());
		assertEquals(1, pagination("pageLength=\"0\"").getPageLength());
		assertEquals(1, pagination("pageLength=\"-5\"").getPageLength());
	}

	@Test
	public void orderIsAscOnlyForAscAndSortIsKeptWithoutOrderField() throws Exception {
		// ASC gives Order.asc. Any other word, or no orderDir at all, gives desc while the
		// orderField is still kept.
		assertEquals(Order.asc, query("orderField=\"login\" orderDir=\"ASC\"").getSort().getOrder());
		assertEquals(Order.desc, query("orderField=\"login\" orderDir=\"upwards\"").getSort().getOrder());
		Sort missingDir = query("orderField=\"login\"").getSort();
		assertEquals("login", missingDir.getField());
		assertEquals(Order.desc, missingDir.getOrder());
		// Without orderField, the sort stays whatever a new UserQuery starts with, even though
		// orderDir says desc.
		Sort untouched = new UserQuery().getSort();
		Sort kept = query("orderDir=\"desc\"").getSort();
		assertEquals(untouched.getField(), kept.getField());
		assertEquals(untouched.getOrder(), kept.getOrder());
	}

	@Test
	public void changeResultErrorCodeIsReadOrUnknown() throws Exception {
		List<ChangeResult> results = new DistributionListItemsParser().parseDistListChanges(DOMUtils.parse(
				"<changes lastSync=\"1\"><updated/><removed/><results>"
						+ "<result opId=\"op-1\" id=\"1\" res=\"ok\"/>"
						+ "<result opId=\"op-2\" id=\"2\"><error><message errorCode=\"INVALID_XML_RECEIVED\">bad</message>"
						+ "</error></result>"
						+ "<result opId=\"op-3\" id=\"3\"><error><message>boom</message></error></result>"
						+ "<result opId=\"op-4\" id=\"4\"><error/></result>"
						+ "</results></changes>"))
				.getChangeResults();
		// All four results come back in document order. The first has no error element and carries
		// no fault.
		assertEquals(4, results.size());
		assertNull(results.get(0).getSf());
		assertEquals("bad", results.get(1).getSf().getMessage());
		assertEquals(ErrorCode.INVALID_XML_RECEIVED, results.get(1).getSf().getCode());
		assertEquals("op-3", results.get(2).getOperationId());
		assertEquals("boom", results.get(2).getSf().getMessage());
		// An error message without errorCode, and an empty error element, both give code UNKNOWN.
		// The empty element also gives an empty message rather than null.
		assertEquals(ErrorCode.UNKNOWN, results.get(2).getSf().getCode());
		assertEquals("", results.get(3).getSf().getMessage());
		assertEquals(ErrorCode.UNKNOWN, results.get(3).getSf().getCode());
	}

	@Test
	public void missingMailRoutingReadsAsInternal() throws Exception {
		// A group or mailshare with no mailRouting attribute reads as INTERNAL.
		assertEquals(MailRouting.INTERNAL, new GroupItemsParser().parseGroup("<group name=\"staff\"><emails/></group>").getMailRouting());
		assertEquals(MailRouting.INTERNAL,
				new MailshareItemsParser().parseMailshare("<mailshare name=\"sales\"><emails/></mailshare>").getMailRouting());
	}
}
