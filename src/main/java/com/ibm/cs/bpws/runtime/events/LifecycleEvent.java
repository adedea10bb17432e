package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;

import java.io.Serializable;

/**
 * This event gets fired when the process and the activity life-cycles
 * get triggered.
 *
 */
public class LifecycleEvent extends BPWSEvent implements Serializable {

  /**
   * The activity whose lifecycle is changing
   */
  private ActivityRT activity;

  /**
   * The status of the activity.
   *
   * @see ActivityRT
   */
  private int status;

  /**
   * Constructs a new lifecycle event.
   * @param activity The activity whose lifecycle status is changing.
   * @param status The status to which the activity is changing.
   */
  public LifecycleEvent(ActivityRT activity, int status) {
    // Uses the same status codes as EventChannel.fireLifecycleEvent, from 1 disabled to 5
    // completed.
    this.activity = activity;
    this.status = status;
  }

  /**
   * Returns the activity that is the source of this event.
   * @return The activity that is the source of this event.
   */
  public ActivityRT getSource() {
    return activity;
  }

  /**
   * Returns the status of the activity the life-cycle change of which
   * caused this event.
   * @see ActivityRT
   * @return The status
   */
  public int getStatus() {
    return status;
  }

  /**
   * Returns the event type.
   */
  public BPWSEventType getType() {
    return BPWSEventType.LIFECYCLE_EVENT_TYPE;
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
    LifecycleEvent lifecycleEventTemplate = (LifecycleEvent) eventTemplate;
    // A template status of -1 matches any status. Otherwise the status must be equal.
    return ((lifecycleEventTemplate.getStatus() == -1) ||
      (lifecycleEventTemplate.getStatus() == status));
  }

  public String toString() {
    // Returns null for any status outside 1 to 5, including the template wildcard -1.
    String result = null;
    if (status == ActivityRT.STATUS_ENABLED)
      result = "Enabled event for  " + activity;
    else if (status == ActivityRT.STATUS_COMPLETED)
      result = "Completed event for  " + activity;
    else if (status == ActivityRT.STATUS_ACTIVATED)
      result = "Activated event for " + activity;
    else if (status == ActivityRT.STATUS_DISABLED)
      result = "Disabled event for " + activity;
    else if (status == ActivityRT.STATUS_RUNNING)
      result = "Running event for  " + activity;
    return result;
  }
}
