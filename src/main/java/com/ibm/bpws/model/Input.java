package com.ibm.bpws.model;

import com.ibm.bpws.extensions.ExtensibilityElement;

import java.io.Serializable;
import java.util.List;

/**
 * <code>Input</code> represents the <code>&lt;input&gt;</code> for a
 *  BPEL <code>&lt;transform&gt;</code> activity.
 */
public interface Input
    extends Serializable
{
    /**
     * Add an extensibility element to this input element.
     * @param extensibilityElement The extensibility element to add.
     */
    public void addExtensibilityElement(ExtensibilityElement extensibilityElement);
    
    /**
     * Get a list of the extensibility elements associated with this input.
     * @return A List of ExtensibilityElements.
     */
    public List getExtensibilityElements();
    
    /**
     * Add a <code>&lt;from&gt;</code> to this input element.
     * @param from The From object to add.
     */
    public void addFrom(From from);
    
    /**
     * Get a list of the <code>&lt;from&gt;</code> elements associated with this input element.
     * @return A List of From objects.
     */
    public List getFroms();
}
