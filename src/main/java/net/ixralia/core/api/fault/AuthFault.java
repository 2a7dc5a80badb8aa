package net.ixralia.core.api.fault;

/**
 * Failure to authenticate a call.
 */
public class AuthFault extends Exception {

	private static final long serialVersionUID = 2016407312264108351L;

}
