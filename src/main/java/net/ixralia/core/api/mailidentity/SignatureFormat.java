package net.ixralia.core.api.mailidentity;

/**
 * The Signature Format for the users
 *
 *
 */
public enum SignatureFormat {

	/**
	 * The Plain format
	 */
	PLAIN,

	/**
	 * The HTML format
	 */
	HTML;

}
