package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;

import java.io.Serializable;

/**
 * For use as a template if anything is to be accepted.
 */
public class AnyEvent extends BPWSEvent implements Serializable {

 
    /* (non-Javadoc)
     * @see com.ibm.cs.bpws.runtime.events.BPWSEvent#getSource()
     */
    public ActivityRT getSource() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.cs.bpws.runtime.events.BPWSEvent#getType()
     */
    public BPWSEventType getType() {
        // Used as a template, this type equals every type and the source is null, so every event
        // matches.
        return BPWSEventType.ANY_EVENT_TYPE;
    }
}
