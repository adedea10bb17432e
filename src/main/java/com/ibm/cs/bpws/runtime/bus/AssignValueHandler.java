package com.ibm.cs.bpws.runtime.bus;

/**
 * Interface of call-back handler passed by activity to the BPWSBus when
 * requesting a value to be assigned.  The request is done asynchronously.
 */
public interface AssignValueHandler {
	/**
	 * Called on a bus worker thread. If the lookup failed, valueToBeAssigned is the Exception that
	 * was thrown.
	 */
	void assignmentValueReady(Object clientData, Object valueToBeAssigned);
}
