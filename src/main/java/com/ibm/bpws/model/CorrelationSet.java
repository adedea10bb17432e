package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * <code>CorrelationSet</code> represents an entry in
 *  <code>&lt;correlationSets&gt;</code>.
 */
public interface CorrelationSet
    extends Serializable
{
    /**
     * Get the name of this correlationSet.
     * @return The name of this correlationSet.
     */
    public String getName();
    
    /**
     * Set the name of this correlationSet.
     * @param name The name of this correlationSet.
     */
    public void setName(String name);
    
    /**
     * Get the list of Properties for this correlationSet.
     * @return A List of Property objects.
     */
    public List getProperties();
    
    /**
     * Set the list of Properties for this correlationSet.
     * @param properties A List of Property objects, or <code>null</code>
     *  to remove any associated properties.
     */
    public void setProperties(List properties);
}
