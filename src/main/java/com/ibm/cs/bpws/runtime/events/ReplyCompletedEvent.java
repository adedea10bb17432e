package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;

import java.io.Serializable;

/**
 * The Reply completed event is generally thrown by the runtime 
 * when a reply back to the receive mechanism  
 * has been completed successfully. This indicates to the
 * reply activity that it is can go into done state.
 * 
 */


public class ReplyCompletedEvent
  extends BPWSEvent
  implements Serializable
{
	/** The client data thrown as part of the event */
	public Object clientData;
	/** denotes if reply was successful or not */
	public boolean wasSuccessful;

	/** Construct a reply completed event */
	public ReplyCompletedEvent(Object clientData, boolean wasSuccessful)  {
		this.clientData = clientData;
		this.wasSuccessful = wasSuccessful;
	}

	/**
	 * No source activity is recorded; this always returns null.
	 */
	public ActivityRT getSource() {
		return null;
	}

	/**
	 * This is the same type constant as ReplyEvent, so the type alone does not tell the two events
	 * apart.
	 */
	public BPWSEventType getType() {
		return BPWSEventType.REPLY_EVENT_TYPE;
	}

	/** Stringify */
	public String toString() {
		return "[ReplyCompletedEvent clientData=" + clientData + ", wasSuccessful=" + wasSuccessful + "]";
	}
}
