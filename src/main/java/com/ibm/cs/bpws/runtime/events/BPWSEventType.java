package com.ibm.cs.bpws.runtime.events;

import java.io.Serializable;

/**
 * For small enums like those that we need to distinguish beween low level
 * BPWS prmitives, just create this class.  We need the enums mainly
 * for the event types. Since double equals won't work for these
 * the "equals" needs to be implemented manually.
 */
public class BPWSEventType implements Serializable {
    
    
    public static BPWSEventType LIFECYCLE_EVENT_TYPE = new BPWSEventType("Lifecycle");
    public static BPWSEventType RECEIVE_EVENT_TYPE = new BPWSEventType("Receive");
    public static BPWSEventType LINK_EVENT_TYPE = new BPWSEventType("Link");
    
    public static BPWSEventType ALARM_EVENT_TYPE = new BPWSEventType("Alarm");
    
    public static BPWSEventType INVOKE_EVENT_TYPE = new BPWSEventType("Invoke");
    public static BPWSEventType ASSIGN_EVENT_TYPE = new BPWSEventType("Assign");
    public static BPWSEventType REPLY_EVENT_TYPE = new BPWSEventType("Reply");
    
    public static BPWSEventType FAULT_EVENT_TYPE = new BPWSEventType("Fault");
    
    public static BPWSEventType COMPENSATE_EVENT_TYPE = 
                    new BPWSEventType("Compensate");
    
    public static BPWSEventType ANY_EVENT_TYPE = new BPWSEventType("Any");
    
    private String name;
    
    /**
     * Private, so the constants above are the only instances.
     */
    private BPWSEventType(String name) {
        this.name = name.intern();
    }
     
    /**
     * Anything equals the any event
     */
    public boolean equals(Object eventType) {
        // Only the receiver's name is checked for "Any": ANY.equals(RECEIVE) is true but
        // RECEIVE.equals(ANY) is false. The argument must be a BPWSEventType.
        return (name.equals("Any") 
                || name.equals(((BPWSEventType)eventType).name));
    }
    
    public int hashCode() {
        return name.hashCode();
    }
    
    public String toString() {
        return "BPWSEventType: "+name;
    }
}
