/*
 * Event of the alarm type that carries the caller's client data back when an alarm goes off; it
 * has no source activity.
 */
package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;

import java.io.Serializable;

public class AlarmEvent extends BPWSEvent implements Serializable {

    public Object clientData;
    
    public AlarmEvent(Object clientData) {
        this.clientData = clientData;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.cs.bpws.runtime.events.BPWSEvent#getSource()
     */
    public ActivityRT getSource() {
        // A null source makes matchesTemplate skip the source check when this event is used as a
        // template.
        return null;
        
    }

    /* (non-Javadoc)
     * @see com.ibm.cs.bpws.runtime.events.BPWSEvent#getType()
     */
    public BPWSEventType getType() {
        return BPWSEventType.ALARM_EVENT_TYPE;
    }

}
