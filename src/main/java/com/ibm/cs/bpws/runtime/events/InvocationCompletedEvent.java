package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;
import com.ibm.wsif.WSIFMessage;

import java.io.Serializable;

/**
 * Event indicating that a partner invocation has completed.
 *
 */
public class InvocationCompletedEvent extends BPWSEvent implements Serializable{

  /**
   * These fields are public and mutable, and are read directly rather than through getters.
   */
  public Object clientData;
  public WSIFMessage message;
  public boolean isFault;

  /**
   * Constructs a new InvocationCompletedEvent
   */
  public InvocationCompletedEvent (Object clientData, WSIFMessage message, boolean isFault) {
    this.clientData = clientData;
    this.message = message;
    this.isFault = isFault;
  }

  /**
   * Returns the source of the event; this event has no source activity.
   */
  public ActivityRT getSource() {
    // Callers that use getSource must handle null for this event.
    return null;
  }

  /**
   * Returns the event type.
   */
  public BPWSEventType getType() {
    // EventChannel keeps no listener list for this type, so processEvent logs these events as
    // unknown.
    return BPWSEventType.INVOKE_EVENT_TYPE;
  }

  public String toString() {
    return "[InvocationCompletedEvent clientData=" + clientData + ", message=" + message + ", isFault=" + isFault + "]";
  }
}
