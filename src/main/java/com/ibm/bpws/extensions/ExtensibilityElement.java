package com.ibm.bpws.extensions;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * <code>ExtensibilityElement</code> is the superclass for all BPEL4WS
 * extensibility elements.
 */
public interface ExtensibilityElement extends Serializable
{
    /**
     * Set the QName type of this extension.
     * @param elementType The QName describing this extension element.
     */
    public void setElementType(QName elementType);
    
    /**
     * Get the QName type for this extension element.
     * @return The QName for this element.
     */
    public QName getElementType();
}
