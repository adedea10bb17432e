package com.ibm.bpws.model;

import com.ibm.bpws.extensions.ExtensibilityElement;

import java.io.Serializable;
import java.util.List;

/**
 * <code>Copy</code> represents a single <code>&lt;copy&gt;</code>
 * element in a BPEL4WS assign activity.
 */
public interface Copy
    extends Serializable
{
    /**
     * Add an extensibility element to this copy.
     * @param extensibilityElement The extensibility element to add.
     */
    public void addExtensibilityElement(ExtensibilityElement extensibilityElement);
    
    /**
     * Get the list of extensibility elements associated with this copy.
     * @return The copy's extensibility elements.
     */
    public List getExtensibilityElements();
    
    /**
     * Get the 'to' part of this copy operation.
     * @return A To object describing the 'to' part of this copy.
     */
    public To getTo();
    
    /**
     * Set the 'to' part of this copy operation.
     * @param to A To object describing the 'to' part of this copy.
     */
    public void setTo(To to);
    
    /**
     * Get the 'from' part of this copy operation.
     * @return A From object describing the 'from' part of this copy.
     */
    public From getFrom();
    
    /**
     * Set the 'from' part of this copy operation.
     * @param from A From object describing the 'from' part of this copy.
     */
    public void setFrom(From from);
}
