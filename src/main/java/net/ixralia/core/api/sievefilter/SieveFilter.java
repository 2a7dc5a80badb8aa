package net.ixralia.core.api.sievefilter;

import java.io.Serializable;

/**
 * One mail filter of a mailbox, which the server turns into a sieve rule.
 */
public class SieveFilter implements Serializable {

	private static final long serialVersionUID = -950562661372846285L;

}
