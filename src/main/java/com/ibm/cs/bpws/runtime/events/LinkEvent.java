package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;
import com.ibm.wsif.WSIFMessage;

import java.io.Serializable;

/**
 * This event gets fired when a decision on a link is taken by the
 * source activity.
 *
 */
public class LinkEvent extends BPWSEvent implements Serializable {

  /**
   * The activity which is the source of this message
   */
  private ActivityRT source;

  /**
   * The link whose status changed.
   */
  private String linkName;

  /**
   * The message which may contian a link (for links running between
   * flows)
   */
  private WSIFMessage message;

  /**
   * Whether the link was activated or not
   */
  private boolean activated;

  /**
   * Constructs a new LinkEvent
   * @param source The activity which was executed
   * @param linkName The name of the condition link
   * @param activated Whether the link was activated
   * @param message The message passed through the link
   */
  public LinkEvent(String linkName, boolean activated, WSIFMessage message, ActivityRT source) {
    // The link name comes first in the argument order, and the source activity comes last.
    this.message = message;
    this.activated = activated;
    this.source = source;
    this.linkName = linkName;
  }

  /**
   * Returns the link name
   * @return The link name
   */
  public String getLinkName() {
    return linkName;
  }

  /**
   * Returns the message
   * @return The message
   */
  public WSIFMessage getMessage() {
    return message;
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
    return BPWSEventType.LINK_EVENT_TYPE;
  }

  /**
   * Whether the link on the source was activated or not
   * @return The activated status
   */
  public boolean linkWasActivated() {
    return activated;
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
    LinkEvent linkEventTemplate = (LinkEvent) eventTemplate;

    // Is there a link name mismatch?
    if ((linkEventTemplate.getLinkName() != null) &&
        !linkEventTemplate.getLinkName().equals(linkName)) {
      return false;
    }

    // Is there a message mismatch?
    if ((linkEventTemplate.getMessage() != null) &&
        !linkEventTemplate.getMessage().equals(message)) {
      return false;
    }

    return true;
  }

}
