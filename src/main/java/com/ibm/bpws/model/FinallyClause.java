package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>FinallyClause</code> represents a <code>&lt;finally&gt;</code> clause within a scope.
 */
public interface FinallyClause
    extends Serializable
{
    /**
     * Get the activity to be executed as a <code>&lt;finally&gt;</code>.
     * @return The <code>&lt;finally&gt;</code> activity.
     */
    public Activity getActivity();
    
    /**
     * Set the activity that is to be executed as a <code>&lt;finally&gt;</code>.
     * @param activity The activity that is to be executed.
     */
    public void setActivity(Activity activity);
}
