package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>CatchAll</code> is a CatchAll nested within a
 *  <code>&lt;catchAll&gt;</code> element of a BPEL4WS process.
 */
public interface CatchAll
    extends Serializable
{
    /**
     * Get the activity within the CatchAll to execute.
     * @return The Activity to execute if any fault in
     *  the enclosing scope occurs.
     */
    public Activity getActivity();
    
    /**
     * Set the activity within the CatchAll for this catch.
     * @param activity The Activity to execute if any fault in
     *  the enclosing scope occurs.
     */
    public void setActivity(Activity activity);
}
