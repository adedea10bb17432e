/*
 * Callback that receives an AlarmEvent once a scheduled alarm goes off.
 */
package com.ibm.cs.bpws.runtime.events;

import java.io.Serializable;

public interface AlarmListener extends BPWSEventListener, Serializable {

  public void alarmWentOff(AlarmEvent event);
}
