package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.BPWSRuntimeException;

import java.io.Serializable;

/**
 * Since compensation happens indirectly as a result of things that happened 
 * elsewhere in this flow instance, ScopeRT objects might be the only ones 
 * able to use this (for fault handlers as well)
 */
public interface CompensationHandledListener 
         extends BPWSEventListener, Serializable {
    /** Called when the compensation described by the
     * CompensationHandledEvent has been handled.
     */
     public void compensationHandled(CompensationHandledEvent event) 
        throws BPWSRuntimeException;
    
}
