package com.ibm.bpws.model;

import java.io.Serializable;

import javax.wsdl.Message;
import javax.xml.namespace.QName;

/**
 * <code>Container</code> represents a <code>&lt;container&gt;</code>. Either a <code>messageType</code>
 * or <code>message</code> must be specified.
 */
public interface Container
    extends Serializable
{
    /**
     * Return the <code>name</code> of this container.
     * @return A container name as a String.
     */
    public String getName();
    
    /**
     * Set the <code>name</code> of this container.
     * @param name The container name as a String.
     */
    public void setName(String name);
    
    /**
     * Return the message type for this container.
     * @return The message type (as a QName), or <code>null</code> if
     *  not set.
     */
    public QName getMessageType();
    
    /**
     * Set the message type for this container.
     * @param messageType The message type (as a QName).
     */
    public void setMessageType(QName messageType);
    
    /**
     * Return the WSDL message for this container.
     * @return The WSDL Message, or <code>null</code> if not set.
     */
    public Message getMessage();
    
    /**
     * Set the WSDL message for this container.
     * @param message The WSDL Message object.
     */
    public void setMessage(Message message);
}
