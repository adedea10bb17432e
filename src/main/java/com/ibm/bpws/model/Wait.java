package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>Wait</code> represents a <code>&lt;wait&gt;</code> activity.
 */
public interface Wait
    extends Activity, Serializable
{
    /**
     * Set the value for the <code>until</code> attribute.
     * @param until An expression for an absolute date.
     */
    public void setUntil(String until);
    
    /**
     * Get the expression for the <code>until</code> attribute.
     * @return The <code>until</code> expression, or <code>null</code> if
     *   the <code>until</code> was not specified.
     */
    public String getUntil();
    
    /**
     * Set the value for the <code>for</code> attribute.
     * @param forExpr An expression for a duration.
     */
    public void setForExpr(String forExpr);
    
    /**
     * Get the expression for the <code>for</code> attribute.
     * @return The <code>for</code> expression, or <code>null</code> if
     *   the <code>for</code> was not specified.
     */
    public String getForExpr();
}
