package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>CaseClause</code> represents a <code>&lt;case&gt;</code>
 * element in a BPEL4WS <code>&lt;switch&gt;</code> activity.
 */
public interface CaseClause
    extends Serializable
{
    /**
     * Get the condition for this <code>&lt;case&gt;</code> element.
     * @return The condition (expression or query, as determined by
     *  the enclosing process) for the <code>&lt;case&gt;</code>,
     *  or <code>null</code> if not set.
     */
    public String getCondition();
    
    /**
     * Set the condition for this <code>&lt;case&gt;</code> element.
     * @param condition The condition (expression or query, as
     *  determined by the enclosing process) for the
     *  <code>&lt;case&gt;</code>.
     */
    public void setCondition(String condition);
    
    /**
     * Get the activity for this switch case.
     * @return The Activity object, or <code>null</code> if not set.
     */
    public Activity getActivity();
    
    /**
     * Set the activity for this switch case.
     * @param activity The case's Activity object.
     */
    public void setActivity(Activity activity);
}
