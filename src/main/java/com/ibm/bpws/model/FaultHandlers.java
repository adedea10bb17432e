package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * <code>FaultHandlers</code> contains a set of
 *  BPEL4WS faultHandlers for a process.
 */
public interface FaultHandlers
    extends Serializable
{
    /**
     * Add a CatchFault to the list of catches.
     * @param catchFault A CatchFault object to add.
     */
    public void addCatchFault(CatchFault catchFault);
    
    /**
     * Get the list of CatchFault objects for this list of faultHandlers.
     * @return A List of CatchFault objects, or <code>null</code> if not defined.
     */
    public List getCatchFaults();
    
    /**
     * Get the CatchAll for this list of faultHandlers.
     * @return The CatchAll object, or null if not defined.
     */
    public CatchAll getCatchAll();
    
    /**
     * Set the CatchAll for this list of faultHandlers.
     * @param catchAll The CatchAll to set, or <code>null</code> if not defined.
     */
    public void setCatchAll(CatchAll catchAll);
}
