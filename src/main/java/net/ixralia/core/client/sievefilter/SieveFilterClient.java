/*
 * Client for sieve filter rules on the backend. Each call builds a parameter map from the access
 * token, sends it to a /sievefilter endpoint, and checks the XML reply for a server error before
 * using it. The per-user calls are the entity calls with the entity fixed to "user". Reads turn
 * the reply's root element into filters with the shared parser, and writes serialise the whole
 * filter list into one parameter.
 */
package net.ixralia.core.client.sievefilter;

import java.util.List;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.services.ISieveFilter;
import net.ixralia.core.api.sievefilter.SieveFilter;
import net.ixralia.core.client.impl.AbstractClientImpl;
import net.ixralia.core.common.sievefilter.SieveFilterItemsParser;
import net.ixralia.core.common.sievefilter.SieveFilterItemsWriter;

import org.w3c.dom.Document;

public class SieveFilterClient extends AbstractClientImpl implements
		ISieveFilter {
	/**
	 * The parser and writer are created once per client and reused by every call.
	 */
	private SieveFilterItemsParser parser = new SieveFilterItemsParser();
	private SieveFilterItemsWriter writer = new SieveFilterItemsWriter();

	public SieveFilterClient(String backendUrl) {
		super(backendUrl);
	}

	@Override
	public List<SieveFilter> getFilters(AccessToken at, int userId)
			throws AuthFault, ServerFault {
		return getEntityFilters(at, "user", userId);
	}

	@Override
	public void setFilters(AccessToken at, List<SieveFilter> filters,
			int userId) throws AuthFault, ServerFault {
		setEntityFilters(at, filters, "user", userId);
	}

	@Override
	public AccessToken login(String login, String password, String origin) {
		return super.login(login, password, origin);
	}

	@Override
	public void logout(AccessToken at) {
		super.logout(at);
	}

	@Override
	public List<SieveFilter> getEntityFilters(AccessToken at, String entity,
			int entityId) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		params.put("entity", entity);
		// The int id travels as its decimal string, so 42 becomes "42".
		params.put("entityId", "" + entityId);

		Document doc = execute("/sievefilter/getFiltersByEntity", params);
		checkServerError(doc);

		// Filters are read from the root element, and only after the error check has seen the
		// reply.
		return parser.parserFilters(doc.getDocumentElement());
	}

	@Override
	public void setEntityFilters(AccessToken at, List<SieveFilter> filters,
			String entity, int entityId) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(at);
		// The whole list goes out as one serialised string under "filters"; nothing is sent per
		// filter.
		params.put("filters", writer.getStringSieveFilter(filters));
		params.put("entity", entity);
		params.put("entityId", "" + entityId);

		Document doc = execute("/sievefilter/setFiltersByEntity", params);
		checkServerError(doc);
	}

}
