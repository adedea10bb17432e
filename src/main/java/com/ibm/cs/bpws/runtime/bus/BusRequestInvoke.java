/*
 * Holds one queued call to an external service operation. A bus worker addresses the request by
 * serviceRef's service name and operation and sends input. It then passes clientData, the output
 * or fault message, and a fault flag to callback.
 */
package com.ibm.cs.bpws.runtime.bus;

import com.ibm.wsif.WSIFMessage;

import javax.xml.namespace.QName;

/**
 * Request to invoke an operation of an external service.
 */
class BusRequestInvoke extends BusRequest {
	ServiceReference serviceRef;
	QName portType;
	String operation;
	WSIFMessage input;
	InvocationCompletionHandler callback;
	Object clientData;

	BusRequestInvoke(
		ServiceReference serviceRef,
		QName portType,
		String operation,
		WSIFMessage input,
		InvocationCompletionHandler callback,
		Object clientData) {
		super();
		this.serviceRef = serviceRef;
		this.portType = portType;
		this.operation = operation;
		this.input = input;
		this.callback = callback;
		this.clientData = clientData;
	}

	public String toString () {
		return "[BPWSBus.BusRequestInvoke"
			+ " serviceRef=" + serviceRef
			+ ", portType=" + portType
			+ ", operation="+ operation
			+ ", input=" + input
			+ ", callback=" + callback
			+ ", clientData=" + clientData
			+ "]";
	}
}
