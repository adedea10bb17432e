package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * <code>Correlations</code> represents a set of
 *  <code>&lt;correlations&gt;</code> elements.
 */
public interface Correlations
    extends Serializable
{
    /**
     * Add a Correlation to the process correlation set.
     * @param correlation A Correlation object.
     */
    public void addCorrelation(Correlation correlation);
    
    /**
     * Get the list of Correlation objects for this process.
     * @return A List of Correlation objects (may be empty but will
     *  not be <code>null</code>).
     */
    public List getCorrelations();
}
