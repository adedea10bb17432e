package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>Compensate</code> represents a <code>&lt;compensate&gt;</code> element.
 */
public interface Compensate
    extends Activity, Serializable
{
    /**
     * Get the scope to be compensated.
     * @return The scope to be compensated.
     */
    public Scope getScope();
    
    /**
     * Set the scope to be compensated.
     * @param scope The scope to be compensated.
     */
    public void setScope(Scope scope);
}
