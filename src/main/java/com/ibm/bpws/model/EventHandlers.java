package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * Alarms and messages are kept in two separate lists. Each add appends, so duplicates are kept and
 * call order is preserved.
 */
public interface EventHandlers extends Serializable {
    public void addOnAlarm(OnAlarm onAlarm);
    public void addOnMessage(OnMessage onMessage);
    /**
     * Returns a java.util.List of
     * {@link com.ibm.bpws.model.OnAlarm OnAlarm} instances.
     * 
     * @return java.util.List of OnAlarm instances
     * @see #addOnAlarm(OnAlarm)
     */
    public List getOnAlarms();
    /**
     * Returns a java.util.List of 
     * {@link com.ibm.bpws.model.OnMessage OnMessage} instances.
     * 
     * @return java.util.List of OnMessage instances
     * @see #addOnMessage(OnMessage)
     */
    public List getOnMessages();
}
