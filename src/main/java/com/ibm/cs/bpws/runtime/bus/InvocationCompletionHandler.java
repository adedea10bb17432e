package com.ibm.cs.bpws.runtime.bus;

import com.ibm.wsif.WSIFMessage;

/**
 * Call-back handler notified when an invocation through the BPWSBus completes.
 */
public interface InvocationCompletionHandler {
	/**
	 * Called on a bus worker thread. isFault is true both for a fault reply from the service and
	 * for a gateway exception.
	 */
	void invocationCompleted(
		Object clientData,
		WSIFMessage outputMessage,
		boolean isFault);
}
