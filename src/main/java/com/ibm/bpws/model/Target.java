package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>Target</code> represents a <code>&lt;target&gt;</code> element.
 */
public interface Target
    extends Serializable
{
    /**
     * Get the link associated with this target.
     * @return The associated Link object.
     */
    public Link getLink();
    
    /**
     * Set the link associated with this target.
     * @param link The associated Link object.
     */
    public void setLink(Link link);
}
