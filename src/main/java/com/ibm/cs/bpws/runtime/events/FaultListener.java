package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.BPWSRuntimeException;

import java.io.Serializable;

/**
 * Interface for all the listeners who are interested in fault
 * events.
 *
 */
public interface FaultListener extends BPWSEventListener, Serializable {

  /**
   * This method is called by the event channel when a fault has been
   * thrown within a process.
   */
  public void faultThrown(FaultEvent event) throws BPWSRuntimeException;

}
