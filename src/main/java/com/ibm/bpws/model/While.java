package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>While</code> represents a <code>&lt;while&gt;</code> activity.
 */
public interface While
    extends Activity, Serializable
{
    /**
     * Get the condition for this <code>&lt;while&gt;</code>.
     * @return The condition as a String.
     */
    public String getCondition();
    
    /**
     * Set the condition for this <code>&lt;while&gt;</code>.
     * @param condition The condition as a String.
     */
    public void setCondition(String condition);
    
    /**
     * Get the embedded Activity for this <code>&lt;while&gt;</code>.
     * @return The activity that represents the body of the while.
     */
    public Activity getActivity();
    
    /**
     * Set the embedded Activity for this <code>&lt;while&gt;</code>.
     * @param activity The activity that represents the body of the
     *  while.
     */
    public void setActivity(Activity activity);
}
