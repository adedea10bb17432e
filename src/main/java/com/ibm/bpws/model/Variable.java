/*
 * Serializable variable model holding a name, a QName message type and a WSDL Message, each with a
 * paired getter and setter.
 */
package com.ibm.bpws.model;

import java.io.Serializable;

import javax.wsdl.Message;
import javax.xml.namespace.QName;

public interface Variable extends Serializable {
    public Message getMessage();
    public QName getMessageType();
    public String getName();

    public void setMessage(Message message);
    public void setMessageType(QName messageType);
    public void setName(String name);
}
