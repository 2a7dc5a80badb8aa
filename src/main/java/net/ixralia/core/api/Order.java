package net.ixralia.core.api;

/**
 * Permit to give order about listing (desc/asc)
 */
public enum Order {
	/**
	 * Ascending order
	 */
	asc,
	/**
	 * Descending order
	 */
	desc;
}
