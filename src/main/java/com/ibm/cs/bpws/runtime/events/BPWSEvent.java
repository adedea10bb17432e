package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;

import java.io.Serializable;

/**
 * Group various events together so that 
 * BPWS classes don't need to implement different types
 * of handlers.
 */
public abstract class BPWSEvent implements Serializable {
    /** The source will be null for container based events and 
     * refer to an artifact in the current flow instance otherwise
     */
    public abstract ActivityRT getSource();
    public abstract BPWSEventType getType();
    
    /**
     * Depending on the implementation of the particular type (see subclasses) 
     * it may be possible specify more selection criteria
     */
    public boolean matchesTemplate(BPWSEvent eventTemplate) {
        // A null type or source in the template is a wildcard. equals is called on the template's
        // type, so an "Any" template type accepts every event type.
        if (eventTemplate.getType() != null &&
            !eventTemplate.getType().equals(getType())) return false;
        if (eventTemplate.getSource() != null && 
            !eventTemplate.getSource().equals(getSource())) return false;
        return true;
    }
}
