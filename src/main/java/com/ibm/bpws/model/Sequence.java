package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * <code>Sequence</code> represents a <code>&lt;sequence&gt;</code> activity.
 */
public interface Sequence
    extends Activity, Serializable
{
    /**
     * Add an activity to this Sequence.
     * @param activity The Activity object to add.
     */
    public void addActivity(Activity activity);
    
    /**
     * Get the list of Activities defined in this Sequence.
     * @return A List of Activities.
     */
    public List getActivities();
}
