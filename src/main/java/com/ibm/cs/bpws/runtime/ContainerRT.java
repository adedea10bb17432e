/*
 * Holds a named process variable: the message it currently carries and its declared message type.
 * InvokeRT and PickRT look up a container by name and store incoming messages through setMessage,
 * which logs each assignment.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.wsif.WSIFMessage;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

public class ContainerRT implements Serializable {
	static Logger runtimeLogger =
		 Logger.getLogger("bpws.runtime.flow");

	String name;
	QName messageType;
	
	/**
	 * Stays null until setMessage is first called.
	 */
	WSIFMessage message;
	
	public ContainerRT(String name) {
		super();
		this.name=name;
	}

	public WSIFMessage getMessage() {
		return this.message;
	}

	public QName getMessageType() {
		return this.messageType;
	}

	public String getName() {
		return this.name;
	}

	public void setMessage(WSIFMessage message) {
		runtimeLogger.debug("Container " + name + " getting message " + message);
		this.message = message;
	}

	public void setMessageType(QName messageType) {
		this.messageType = messageType;
	}
}
