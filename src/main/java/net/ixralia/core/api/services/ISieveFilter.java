package net.ixralia.core.api.services;

import java.util.List;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.sievefilter.SieveFilter;

public interface ISieveFilter {

	public List<SieveFilter> getFilters(AccessToken token, int userId)
			throws AuthFault, ServerFault;

	public void setFilters(AccessToken token, List<SieveFilter> filters,
			int userId) throws AuthFault, ServerFault;
	
	/**
	 * Entity filters are addressed by a String entity plus an int entityId. getFilters and
	 * setFilters use an int userId instead.
	 */
	public List<SieveFilter> getEntityFilters(AccessToken token, String entity, int entityId)
			throws AuthFault, ServerFault;
	public void setEntityFilters(AccessToken token, List<SieveFilter> filters,
			String entity, int entityId) throws AuthFault, ServerFault;
	

}
