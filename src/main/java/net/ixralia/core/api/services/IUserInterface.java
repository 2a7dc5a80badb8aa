package net.ixralia.core.api.services;

import java.util.Collection;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.custom.commands.CustomActionContext;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.ui.Extender;
import net.ixralia.core.api.ui.SettingExtender;

/**
 * Each call needs the caller's token. The extender lookups return maps keyed by String, each
 * mapping to a collection of extenders.
 */
public interface IUserInterface {

	/**
	 * Find all extenders corresponding given prefix.
	 */
	public Map<String, Collection<Extender>> findExtendersByPrefix(
			AccessToken tokenKey, String prefix) throws ServerFault, AuthFault;

	/**
	 * Gives custom settings by form prefix
	 */
	public Map<String, Collection<SettingExtender>> findSettingsExtenders(
			AccessToken tokenKey) throws ServerFault, AuthFault;

	/**
	 * Runs a custom action. The given context provides the current state
	 * (selection, and so on)
	 */
	public void runCustom(AccessToken tokenKey, CustomActionContext ctx)
			throws ServerFault, AuthFault;

}
