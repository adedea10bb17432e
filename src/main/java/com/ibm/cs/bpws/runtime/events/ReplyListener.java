package com.ibm.cs.bpws.runtime.events;

import java.io.Serializable;

/** The reply event listener is implemented
 * by activities which can be the target
 * of a reply.
 * 
 */


public interface ReplyListener
  extends BPWSEventListener, Serializable
{
	/** A reply was requested or sent.
		@param event The event giving details.
	 */ 
	public void replyRequested(ReplyEvent event);

}
