/*
 * Two constants tell apart contact and distribution list members.
 */
package net.ixralia.core.api.distributionlist;

public enum MemberType {
	CONTACT, DISTRIBUTIONLIST;
}
