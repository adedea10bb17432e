package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.BPWSRuntimeException;

import java.io.Serializable;

/**
 * Interface for all the listeners who are interested in process or
 * activity lifecycle events.
 *
 */
public interface LifecycleListener extends BPWSEventListener, Serializable {

  /**
   * This method is called by the event channel when an activity has
   * been activated.
   */
  public void activityActivated(LifecycleEvent event);

  /**
   * This method is called by the event channel when an activity has completed.
   */
  public void activityCompleted(LifecycleEvent event) throws BPWSRuntimeException;

  /**
   * This method is called by the event channel when an activity has
   * been disabled.
   */
  public void activityDisabled(LifecycleEvent event);

  /**
   * This method is called by the event channel when an activity has
   * been enabled.
   */
  public void activityEnabled(LifecycleEvent event) throws BPWSRuntimeException;

  /**
   * This method is called when an activity has been revived.
   */
  public void activityRevived(LifecycleEvent event) throws BPWSRuntimeException;

  /**
   * This method is called by the event channel when an activity has started to run.
   */
  public void activityRunning(LifecycleEvent event);

}
