package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * <code>CorrelationSets</code> contains a set of
 *  <code>&lt;correlationSets&gt;</code> for a process or scope.
 */
public interface CorrelationSets
    extends Serializable
{
    /**
     * Add a CorrelationSet to the process correlation sets.
     * @param correlationSet A CorrelationSet object.
     */
    public void addCorrelationSet(CorrelationSet correlationSet);
    
    /**
     * Get the list of CorrelationSet objects for this process.
     * @return A List of CorrelationSet objects (may be empty but will
     *  not be <code>null</code>).
     */
    public List getCorrelationSets();
}
