package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;

import java.io.Serializable;

/**
 * Event that get delivered to a listener when the value specified by an assign
 * becomes available.  This event is neccessary because the container 
 * runtime may need to do some potentially awaiting actions such as 
 * lookup variables that are used as parameters of assign functions.
 */
public class AssignmentValueReadyEvent extends BPWSEvent
                                       implements Serializable {

    /**
     * The data supplied with the assign request, returned so the listener can tie the value back
     * to it.
     */
    public Object clientData; 
    
   
    /**
     * Whatever object the bus produced for the assign; no type is enforced here.
     */
    public Object value;
    
    /**
     * For use when a listener is waiting for the new value
     */
    public AssignmentValueReadyEvent(Object clientData, Object value) {
        this.clientData = clientData;
        this.value = value;
    }
    /* (non-Javadoc)
     * @see com.ibm.cs.bpws.runtime.events.BPWSEvent#getSource()
     */
    public ActivityRT getSource() {
        // Always null, so matching on this event relies on its type alone.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.cs.bpws.runtime.events.BPWSEvent#getType()
     */
    public BPWSEventType getType() {
        return BPWSEventType.ASSIGN_EVENT_TYPE;
    }

    public String toString() {
        return ("[AssignmentValueReadyEvent" +
                  " clientData=" + clientData +
                  ", value " + value);
    }
}
