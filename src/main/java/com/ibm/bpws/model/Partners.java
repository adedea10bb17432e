package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * <code>Partners</code> contains a set of <code>&lt;partners&gt;</code>
 *  for a process or scope.
 */
public interface Partners
    extends Serializable
{
    /**
     * Add a Partner to the set of partners for the process.
     * @param partner A Partner object.
     */
    public void addPartner(Partner partner);
    
    /**
     * Get the list of Partner objects for this process.
     * @return A List of Partner objects (may be empty but will
     *  not be <code>null</code>).
     */
    public List getPartners();
}
