/*
 * Declares storage tier management. A StorageTierPolicy is read, set or deleted per space name and
 * domain id, messages move between tiers through demote and promote, and a low-tier message is
 * fetched or rendered by space name. Every method takes an AccessToken and may throw ServerFault
 * or AuthFault.
 */
package net.ixralia.core.api.services;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.hsm.LowTierMessage;
import net.ixralia.core.api.hsm.RenderedLowTierMessage;
import net.ixralia.core.api.hsm.StorageTierPolicy;
import net.ixralia.core.api.hsm.TierChangeResult;

public interface IHierarchicalStorage {

	public StorageTierPolicy getPolicy(AccessToken token, String spaceName, int domainId) throws ServerFault, AuthFault;
	public void deletePolicy(AccessToken token, String spaceName, int domainId) throws ServerFault, AuthFault;
	public void setPolicy(AccessToken token, StorageTierPolicy policy, String spaceName, int domainId) throws ServerFault, AuthFault;
	
	/**
	 * demoteMessage selects by int mailboxId, while promoteMessage selects by String messageId;
	 * both report a TierChangeResult.
	 */
	public TierChangeResult demoteMessage(AccessToken token, String spaceName, int mailboxId) throws ServerFault, AuthFault;
	public TierChangeResult promoteMessage(AccessToken token, String spaceName, String messageId) throws ServerFault, AuthFault;
	
	public LowTierMessage fetch(AccessToken token, String spaceName) throws ServerFault, AuthFault;
	
	public RenderedLowTierMessage render(AccessToken token, String spaceName) throws ServerFault, AuthFault;
	
}
