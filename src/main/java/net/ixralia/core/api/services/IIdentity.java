package net.ixralia.core.api.services;

import java.util.List;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.mailidentity.Identity;
import net.ixralia.core.api.mailidentity.IdentityQuery;

public interface IIdentity {

	List<Identity> find(AccessToken token, IdentityQuery query) throws ServerFault, AuthFault;

	List<Identity> getIdentities(AccessToken token) throws ServerFault, AuthFault;

	/**
	 * The entity and entityId parameters are final and boxed. The one-argument overload takes only
	 * the token.
	 */
	List<Identity> getIdentities(AccessToken token, final String entity, final Integer entityId) throws ServerFault,
			AuthFault;

	List<Identity> getUsableIdentities(AccessToken token) throws ServerFault, AuthFault;

	List<Identity> getUsableIdentities(AccessToken token, final String entity, final Integer entityId)
			throws ServerFault, AuthFault;

	void updateIdentity(AccessToken token, Identity identity) throws ServerFault, AuthFault;

	/**
	 * createIdentity declares only ServerFault, while every other method here also declares
	 * AuthFault.
	 */
	Identity createIdentity(AccessToken token, Identity identity) throws ServerFault;

	void setIdentities(AccessToken token, List<Identity> identities) throws ServerFault, AuthFault;

	/**
	 * This variant of setIdentities takes an entity and an entityId alongside the list.
	 */
	void setIdentities(AccessToken token, List<Identity> identities, String entity, Integer entityId)
			throws ServerFault, AuthFault;

}
