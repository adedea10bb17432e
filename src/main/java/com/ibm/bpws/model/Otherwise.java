package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>Otherwise</code> represents an <code>&lt;otherwise&gt;</code> element in a
 *  BPEL4WS <code>&lt;switch&gt;</code> activity.
 */
public interface Otherwise
    extends Serializable
{
    /**
     * Get the activity to execute in the <code>&lt;otherwise&gt;</code> case.
     * @return The Activity object to execute,
     *  or <code>null</code> if not set.
     */
    public Activity getActivity();
    
    /**
     * Set the activity to execute in the <code>&lt;otherwise&gt;</code> case.
     * @param activity The Activity object to execute.
     */
    public void setActivity(Activity activity);
}
