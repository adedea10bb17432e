package com.ibm.bpws.model;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * <code>Definition</code> represents a <code>&lt;definition&gt;</code>, which holds the
 *  location or definition of a URI reference to an external resource to be used during
 *  the transformation.
 */
public interface Definition
    extends Serializable
{
    /**
     * Return the location URI for the external resource.
     * @return The external resource URI, as a String.
     */
    public String getLocation();
    
    /**
     * Set the location URI for the external resource referred to by this Definition.
     * @param location The location URI for the external resource, as a String.
     */
    public void setLocation(String location);
    
    /**
     * Return an inlined definition for this <code>&lt;definition&gt;</code>.
     * @return An inlined definition <code>Element</code>, or <code>null</code> if not set.
     */
    public Element getInlinedDefinition();
    
    /**
     * Set an inlined definition for this <code>&lt;definition&gt;</code>.
     * @param inlinedDefinition An inlined definition <code>Element</code>, or null to unset.
     */
    public void setInlinedDefinition(Element inlinedDefinition);
}
