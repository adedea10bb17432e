package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>Source</code> represents a <code>&lt;source&gt;</code> element.
 */
public interface Source
    extends Serializable
{
    /**
     * Get the link associated with this source.
     * @return Link.
     */
    public Link getLink();
    
    /**
     * Set the link associated with this source.
     * @param link The associated Link.
     */
    public void setLink(Link link);
    
    /**
     * Get the transition condition for this link.
     * @return The transition condition (expression or query,
     *  as determined by the enclosing process), or <code>null</code>
     *  if not set.
     */
    public String getTransitionCondition();
    
    /**
     * Set the transition condition for this link.
     * @param transitionCondition The transition condition
     *  (expression or query, as determined by the enclosing process).
     */
    public void setTransitionCondition(String transitionCondition);
}
