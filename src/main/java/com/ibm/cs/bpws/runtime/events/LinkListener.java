package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.BPWSRuntimeException;

import java.io.Serializable;

/**
 * Interface for all the listeners who are interested in link events.
 *
 */
public interface LinkListener extends BPWSEventListener, Serializable {

  /**
   * This method is called by the event channel when an activity has
   * been to set a value in a link of a flow.
   */
  public void linkActivated(LinkEvent event) throws BPWSRuntimeException;

  /**
   * This method is called by the event channel when an activity has
   * not set a value in a link of a flow.
   */
  public void linkDeactivated(LinkEvent event) throws BPWSRuntimeException;

}
