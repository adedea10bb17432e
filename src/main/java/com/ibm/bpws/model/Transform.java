package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>Transform</code> represents a <code>&lt;transform&gt;</code> activity.
 */
public interface Transform
    extends Serializable
{
    /**
     * Set the &lt;definition&gt; for this transform.
     * @param definition The &lt;definition&gt;.
     */
    public void setDefinition(Definition definition);
    
    /**
     * Get the &lt;definition&gt; for this transform.
     * @return The &lt;definition&gt;.
     */
    public Definition getDefinition();
    
    /**
     * Set the &lt;input&gt; for this transform.
     * @param input The &lt;input&gt;.
     */
    public void setInput(Input input);
    
    /**
     * Get the &lt;input&gt; for this transform.
     * @return The &lt;input&gt; element object or <code>null</code> if not set.
     */
    public Input getInput();
    
    /**
     * Set the &lt;result&gt; for this transform.
     * @param result The &lt;result&gt;.
     */
    public void setResult(Result result);
    
    /**
     * Get the &lt;result&gt; for this transform.
     * @return The &lt;result&gt;.
     */
    public Result getResult();
}
