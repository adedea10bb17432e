package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * <code>Assign</code> represents the <code>&lt;assign&gt;</code> activity.
 */
public interface Assign
    extends Activity, Serializable
{
    /**
     * Add a copy to this assign element.
     * @param copy The <code>Copy</code> object to add.
     */
    public void addCopy(Copy copy);
    
    /**
     * Get the list of associated Copy objects.
     * @return A List of <code>Copy</code> objects.
     */
    public List getCopies();
}
