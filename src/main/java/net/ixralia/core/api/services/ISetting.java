/*
 * Declares per-user settings. A String-to-String map is read whole or written whole or one key at
 * a time, and typed VacationSettings and ForwardingSettings each have a getter and a setter by int
 * userId. Every method takes an AccessToken and may throw AuthFault or ServerFault.
 */
package net.ixralia.core.api.services;

import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.setting.ForwardingSettings;
import net.ixralia.core.api.setting.VacationSettings;

public interface ISetting {

	/**
	 * This overload takes only the token, while the next also takes an int userId.
	 */
	public Map<String, String> getSettings(AccessToken token)
			throws AuthFault, ServerFault;
	
	public Map<String, String> getSettings(AccessToken token, int userId)
			throws AuthFault, ServerFault;
	
	/**
	 * Writes one key and value; setSettings writes a whole map in one call.
	 */
	public void setSetting(AccessToken token, int userId, String key, String value)
			throws AuthFault, ServerFault;
	
	public void setSettings(AccessToken token, int userId, Map<String, String> settings)
			throws AuthFault, ServerFault;

	public VacationSettings getVacationSettings(AccessToken token, int userId)
			throws AuthFault, ServerFault;
	
	public void setVacationSettings(AccessToken token, int userId, VacationSettings settings)
			throws AuthFault, ServerFault;
	
	public ForwardingSettings getEmailForwarding(AccessToken token, int userId)
			throws AuthFault, ServerFault;
	
	public void setEmailForwarding(AccessToken token, int userId, ForwardingSettings settings)
			throws AuthFault, ServerFault;
}
