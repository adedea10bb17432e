package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;
import com.ibm.wsif.WSIFMessage;

import java.io.Serializable;

/**
 * The reply event is thrown by the runtime when the reply
 * activity starts up (with a reply request), and then when
 * the reply activity completes (with a true/false reply).
 *
 * At startup, the ReplyRequest flag is true. At this time, the handling for the
 * reply invoke is set up. This listener is set up to wait till a reply received event is
 * thrown for this flow. The delivered successfully flag is always false in this case.
 * At the completion of reply processing, the reply activity throws this reply event
 * with the delivered successfully flag telling whether the reply was delivered or not,
 * and with replyRequest flag set to false.
 *
 * In both cases, the reply activity waits for this event to be thrown before going 
 * into done state.
 */


public class ReplyEvent
  extends BPWSEvent
  implements Serializable
{
	/**
	 * There are no setters, so every field is fixed once the event is constructed.
	 */
	private WSIFMessage message;
	private WSIFMessage correlationSet;
	private ActivityRT source;
	private boolean deliveredSuccessfully;
	private boolean replyRequest;

	/** Construct a reply event */
	public ReplyEvent(WSIFMessage message, WSIFMessage correlationSet, ActivityRT source, boolean deliveredSuccessfully, boolean replyRequest) 
	{
	 	this.message = message;
		this.correlationSet = correlationSet;
		this.source = source;
		// The constructor takes deliveredSuccessfully before replyRequest. Both are booleans, so
		// swapping the arguments still compiles.
		this.replyRequest = replyRequest;
		this.deliveredSuccessfully = deliveredSuccessfully;
	}

	public WSIFMessage getCorrelationSet() {
		return correlationSet;
	}

	public WSIFMessage getMessage() {
		return message;
	}

	/**
	 * Unlike the receive and reply-completed events, this event keeps its source activity.
	 */
	public ActivityRT getSource() {
		return source;
	}

	/**
	 * ReplyCompletedEvent reports this same type.
	 */
	public BPWSEventType getType() {
		return BPWSEventType.REPLY_EVENT_TYPE;
	}

	/** Was the reply successfully delivered ? */
	public boolean indicatesSuccessfulDelivery() {
		return deliveredSuccessfully;
	}

	/** Was this a reply request ? */
	public boolean isReplyRequest() {
		return replyRequest;
	}
}
