package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.BPWSRuntimeException;

import java.io.Serializable;

/** The receive event listener is implemented
 * by activities which are expecting to receive
 * a message.
 * 
 */


public interface ReceiveListener
  extends BPWSEventListener, Serializable
{
	/** Fire a conflicting receive fault */
	public void fireConflictingReceiveFault() throws BPWSRuntimeException;
	
	/** Fire a conflicting request fault */
	public void fireConflictingRequestFault() throws BPWSRuntimeException;
		
	/** A message was received.
		@param event The event giving details.
	 */
	public void messageReceived(ReceiveEvent event) throws BPWSRuntimeException;

}
