package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * <code>Flow</code> represents a <code>&lt;flow&gt;</code> activity.
 */
public interface Flow
    extends Activity, Serializable
{
    /**
     * Add an activity to this Flow.
     * @param activity The Activity object to add.
     */
    public void addActivity(Activity activity);
    
    /**
     * Get the list of Activities defined in this Flow.
     * @return A List of Activity objects.
     */
    public List getActivities();
    
    /**
     * Set the Links container for this flow.
     * @param links The Links container to set, or null to remove.
     */
    public void setLinks(Links links);
    
    /**
     * Return the Links container for this flow.
     * @return The Links for the flow, or null if not defined.
     */
    public Links getLinks();
}
