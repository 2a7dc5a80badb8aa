package net.ixralia.core.api;

/**
 * Permits to select the validation type when doing a login
 */
public enum ValidationKind {
	/**
	 * Login is checked against a token rather than a password.
	 */
	TOKEN,
	PASSWORD,
	/**
	 * Validation disabled
	 */
	NONE;
}
