package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>Link</code> represents a <code>&lt;link&gt;</code> element.
 */
public interface Link
    extends Serializable
{
    /**
     * Get the name of this link.
     * @return The name of this link.
     */
    public String getName();
    
    /**
     * Set the name of this link.
     * @param name The name of this link.
     */
    public void setName(String name);
}
