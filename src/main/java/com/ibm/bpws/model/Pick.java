package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * <code>Pick</code> represents a <code>&lt;pick&gt;</code> activity.
 */
public interface Pick
    extends Activity, Serializable
{
    /**
     * Get the create instance flag for this pick activity.
     * @return The create instance flag (true or false),
     *  or <code>null</code> if not set.
     */
    public Boolean getCreateInstance();
    
    /**
     * Set the create instance flag for this pick activity.
     * @param createInstance The create instance flag.
     */
    public void setCreateInstance(Boolean createInstance);
    
    /**
     * Get the list of OnMessage objects defined for this Pick.
     * @return A List of OnMessage objects.
     */
    public List getOnMessages();
    
    /**
     * Add an OnMessage object to the set of OnMessages for this pick.
     * @param onMessage An OnMessage object.
     */
    public void addOnMessage(OnMessage onMessage);
    
    /**
     * Get the list of OnAlarm objects defined for this Pick.
     * @return A List of OnAlarm objects.
     */
    public List getOnAlarms();
    
    /**
     * Add an OnAlarm object to the set of OnAlarms for this pick.
     * @param onAlarm An OnAlarm object.
     */
    public void addOnAlarm(OnAlarm onAlarm);
}
