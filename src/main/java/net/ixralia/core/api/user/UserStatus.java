/*
 * Lifecycle states of a user; User starts each new instance at VALID.
 */
package net.ixralia.core.api.user;

public enum UserStatus {

	INIT, VALID

}
