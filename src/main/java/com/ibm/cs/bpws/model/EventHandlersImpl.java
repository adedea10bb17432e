/*
 * Keeps on-message and on-alarm handlers in two separate Vector-backed lists, appending each added
 * handler in call order, with getters that hand back those same lists.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.EventHandlers;
import com.ibm.bpws.model.OnAlarm;
import com.ibm.bpws.model.OnMessage;

import java.util.List;
import java.util.Vector;

public class EventHandlersImpl implements EventHandlers {
    protected List onMessages = new Vector();
    protected List onAlarms = new Vector();

    @Override
    public void addOnAlarm(OnAlarm onAlarm) {
        this.onAlarms.add(onAlarm);
    }
    
    @Override
    public void addOnMessage(OnMessage onMessage) {
        this.onMessages.add(onMessage);
    }
    
    @Override
    public List getOnAlarms() {
        // The live list is returned, so a caller who adds to or clears it changes this object's
        // handlers directly.
        return this.onAlarms;
    }
    
    @Override
    public List getOnMessages() {
        return this.onMessages;
    }
}
