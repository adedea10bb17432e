package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * <code>Containers</code> contains a set of
 *  <code>&lt;container&gt;</code> elements for a process.
 */
public interface Containers
    extends Serializable
{
    /**
     * Add a Container to the process container set.
     * @param container A Container object.
     */
    public void addContainer(Container container);
    
    /**
     * Get the list of Container objects for this process.
     * @return A List of Container objects (may be empty but will
     *  not be <code>null</code>).
     */
    public List getContainers();
}
