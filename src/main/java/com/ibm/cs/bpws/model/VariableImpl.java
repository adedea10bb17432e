/*
 * Holds one variable's name, its message type as a qualified name and a WSDL message, all null
 * until their setters run; the getters and setters read and write these fields with no checks.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Variable;

import javax.wsdl.Message;
import javax.xml.namespace.QName;

public class VariableImpl implements Variable {
    protected    QName                    messageType           = null;
    protected    String                   name                  = null;
	/**
	 * Set separately from messageType, so nothing here keeps the two in agreement.
	 */
	protected	 Message				  message				= null;

    public VariableImpl() {
        super();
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
