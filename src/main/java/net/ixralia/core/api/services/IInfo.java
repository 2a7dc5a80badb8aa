/*
 * Declares a store of String values under String labels, read and written one entry at a time or
 * in bulk as a Map, each call with an AccessToken.
 */
package net.ixralia.core.api.services;

import java.util.List;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;

public interface IInfo {
	
	public String getInfo(AccessToken accessToken, String label) throws AuthFault, ServerFault;
	
	public void setInfo(AccessToken accessToken, String label, String value) throws AuthFault, ServerFault;
	
	public void setInfos(AccessToken accessToken, Map<String, String> infos) throws AuthFault, ServerFault;
	
	/**
	 * The bulk read selects entries by a List of prefixes rather than by exact labels.
	 */
	public Map<String, String> getInfos(AccessToken accessToken, List<String> prefixes) throws AuthFault, ServerFault;
	
}
