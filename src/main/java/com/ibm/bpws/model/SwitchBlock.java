package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * <code>SwitchBlock</code> represents a <code>&lt;switch&gt;</code> activity.
 */
public interface SwitchBlock
    extends Activity, Serializable
{
    /**
     * Add a case to the switch block.
     * @param caseClause A CaseClause object to add.
     */
    public void addCaseClause(CaseClause caseClause);
    
    /**
     * Get the list of CaseClause objects for this block.
     * @return A List of CaseClause objects.
     */
    public List getCaseClauses();
    
    /**
     * Get the Otherwise object for this block.
     * @return The Otherwise object.
     */
    public Otherwise getOtherwise();
    
    /**
     * Set the Otherwise object for this block.
     * @param otherwise The Otherwise object to set.
     */
    public void setOtherwise(Otherwise otherwise);
}
