/*
 * Holds one queued assignment request for the bus: the source and destination specs, the assign
 * activity, and the callback with its clientData. A bus worker computes the value from these and
 * passes clientData back unchanged, together with either the value or the exception raised while
 * computing it.
 */
package com.ibm.cs.bpws.runtime.bus;

import com.ibm.bpws.model.From;
import com.ibm.bpws.model.To;
import com.ibm.cs.bpws.runtime.AssignRT;

/**
 * Request for the value of an assignment.
 */
class BusRequestAssign extends BusRequest {
	From assignSrc;
	To assignDest;
	AssignRT activity;
	Object clientData;
	AssignValueHandler callback;

	public BusRequestAssign(
		From assignSrc,
		To assignDest,
		AssignRT activity,
		AssignValueHandler callback,
		Object clientData) {
		super();
		this.assignSrc = assignSrc;
		this.assignDest = assignDest;
		this.activity = activity;
		this.clientData = clientData;
		this.callback = callback;
	}
	
	public String toString() {
		return "[BPWSBus.BusRequestAssign" + 
			" assignSrc= " + assignSrc + 
			" assignDest =" + assignDest + 
			" activity = " + activity + 
			" clientData " + clientData + 
			" callback = " + callback;
	}
}
