package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;
import com.ibm.wsif.WSIFMessage;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * This event gets fired when a fault is thrown in an activity.
 */
public class FaultEvent extends BPWSEvent implements Serializable {

  /**
   * The activity which is the source of this message
   */
  private ActivityRT source;

  /**
   * The name of the fault
   */
  private QName name;

  /**
   * The message which contains the fault information
   */
  private WSIFMessage message;

  /**
   * Constructs a new FaultEvent
   * @param source The activity in which the fault was thrown
   * @param name The name of the fault
   * @param message The message containing the fault information
   */
  public FaultEvent (ActivityRT source, QName name, WSIFMessage message) {
    // A null name or message is allowed. In a template, null acts as a wildcard in
    // matchesTemplate.
    this.source = source;
    this.name = name;
    this.message = message;
  }

  /**
   * Returns the message
   * @return The message
   */
  public WSIFMessage getMessage() {
    return message;
  }

  /**
   * Returns the name of the fault
   */
  public QName getName() {
    return name;
  }

  /**
   * Returns the source activity
   * @return This source activity
   */
  public ActivityRT getSource() {
    return source;
  }

  /**
   * Returns the event type.
   */
  public BPWSEventType getType() {
    return BPWSEventType.FAULT_EVENT_TYPE;
  }

  /**
   * Checks whether this event matches the specified event template.
   */
  public boolean matchesTemplate(BPWSEvent eventTemplate) {

    // Make sure this kind of event matches at the basic level.
    if (!super.matchesTemplate(eventTemplate)) {
      return false;
    }

    // Now test this event for the specific criteria in the template.
    FaultEvent faultEventTemplate = (FaultEvent) eventTemplate;

    // Is there a fault name mismatch?
    if ((faultEventTemplate.getName() != null) &&
        !faultEventTemplate.getName().equals(name)) {
      return false;
    }

    // Is there a message mismatch?
    if ((faultEventTemplate.getMessage() != null) &&
        !faultEventTemplate.getMessage().equals(message)) {
      return false;
    }

    return true;
  }

  /**
   * Returns the string representation of the event.
   * @return The string containing the fault event's name and source.
   */
  public String toString() {
    return "Fault event named "+name+ " from source "+source;
  }

}
