/*
 * Instance method that creates a fresh SolrClient for the given services URL.
 */
package net.ixralia.core.client.locators;

import net.ixralia.core.client.solr.SolrClient;

public class SolrLocator {

    public SolrClient locate(String syncServicesUrl) {
        return new SolrClient(syncServicesUrl);
    }
}
