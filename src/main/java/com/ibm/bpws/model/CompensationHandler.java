package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>CompensationHandler</code> represents an entry in a <code>&lt;compensationHandler&gt;</code>.
 */
public interface CompensationHandler
    extends Serializable
{
    /**
     * Get the activity to be executed on a compensation fault.
     * @return The activity to be executed.
     */
    public Activity getActivity();
    
    /**
     * Set the activity to be executed on a compensation fault.
     * @param activity The activity that is to be executed.
     */
    public void setActivity(Activity activity);
}
