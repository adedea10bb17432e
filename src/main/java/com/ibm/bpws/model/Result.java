package com.ibm.bpws.model;

import com.ibm.bpws.extensions.ExtensibilityElement;

import java.io.Serializable;
import java.util.List;

/**
 * <code>Result</code> represents the <code>&lt;result&gt;</code> element for a
 *  BPEL <code>&lt;transform&gt;</code> activity.
 */
public interface Result
    extends Serializable
{
    /**
     * Add an extensibility element to this result.
     * @param extensibilityElement The extensibility element to add.
     */
    public void addExtensibilityElement(ExtensibilityElement extensibilityElement);
    
    /**
     * Get the list of extensibility elements associated with this result element.
     * @return The result's extensibility elements.
     */
    public List getExtensibilityElements();
    
    /**
     * Add a <code>&lt;to&gt;</code> element to this <code>&lt;result&gt;</code>.
     * @param to The To object to add.
     */
    public void addTo(To to);
    
    /**
     * Get the list of To objects associated with this result element.
     * @return List The To objects associated with this Result.
     */
    public List getTos();
}
