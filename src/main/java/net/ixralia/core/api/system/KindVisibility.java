package net.ixralia.core.api.system;

/**
 * Applicability order of a kind of host in an organizational unit
 * 
 * 
 * Example : <ul> <li><b>EVERYBODY</b> : at all level: Installation, Domains,
 * root and second OUs</li> <li><b>GLOBALDOMAINONLY</b> : at the installation
 * level only, by default for kinds connectors that target other domains of the
 * installation</li><li><b>DOMAINONLY</b> : at the Domain level only, by default
 * for email kinds</li> </ul>
 *
 */
public enum KindVisibility {
    /**
     * Code that depends on ordinal() or values() order breaks if these constants are reordered.
     */
    EVERYBODY, GLOBALDOMAINONLY, DOMAINONLY;
}
