package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * <code>Links</code> contains a set of
 *  <code>&lt;links&gt;</code> for a flow activity.
 */
public interface Links
    extends Serializable
{
    /**
     * Add a Link to the set of links for the flow.
     * @param link A Link object to add.
     */
    public void addLink(Link link);
    
    /**
     * Get the list of Link objects for this flow.
     * @return A List of Link objects.
     */
    public List getLinks();
}
