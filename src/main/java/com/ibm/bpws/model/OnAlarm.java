package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>OnAlarm</code> represents an
 *  <code>&lt;onAlarm&gt;</code> event for a pick.
 */
public interface OnAlarm
    extends Serializable
{
    /**
     * Set the For expression for this alarm.
     * @param forExpr The For expression.
     */
    public void setForExpr(String forExpr);
    
    /**
     * Get the For expression for this alarm.
     * @return The For expression.
     */
    public String getForExpr();
    
    /**
     * Set the until expression for this alarm.
     * @param until The until condition (expression or query,
     *  as determined by the enclosing process).
     */
    public void setUntil(String until);
    
    /**
     * Get the until condition for this alarm.
     * @return The until condition (expression or query,
     *  as determined by the enclosing process)
     */
    public String getUntil();
    
    /**
     * Set the activity that is to be executed if the alarm occurs.
     * @param activity The activity that is to be executed.
     */
    public void setActivity(Activity activity);
    
    /**
     * Get the activity that is to be executed if the alarm occurs.
     * @return The activity that is to be executed.
     */
    public Activity getActivity();
}
