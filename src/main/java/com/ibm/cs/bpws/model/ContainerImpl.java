/*
 * A named container described in two ways: by the QName of its message type and by a WSDL Message.
 * Nothing here keeps the two in step; each is set separately, and either can be null.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Container;

import javax.wsdl.Message;
import javax.xml.namespace.QName;

public class ContainerImpl implements Container {
	
	protected QName messageType = null;	
	protected String name = null;
	protected Message message = null;
    
	public ContainerImpl() {
	}
	
	public Message getMessage() {
		return message;
	}

	public QName getMessageType() {
		return messageType;
	}

	public String getName() {
		return name;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public void setMessageType(QName messageType) {
		this.messageType = messageType;
	}

	public void setName(String name) {
		this.name = name;
	}

}
