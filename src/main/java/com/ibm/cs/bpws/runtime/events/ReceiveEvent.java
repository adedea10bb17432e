package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;
import com.ibm.wsif.WSIFMessage;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * The receive event is generated the runtime when
 * a receive activity is encountered.
 * 
 */


public class ReceiveEvent
  extends BPWSEvent
  implements Serializable
{
	private WSIFMessage message;
	private WSIFMessage correlationSet;
	private String partnerName;
	private javax.xml.namespace.QName portTypeName;
	private String operationName;
	private Object clientData;

	/** Construct a receive message */
	public ReceiveEvent(Object clientData, WSIFMessage message, WSIFMessage correlationSet, String partnerName, QName portTypeName, String operationName) {
		// clientData plays no part in matchesTemplate; it only comes back through
		// getReceiveClientData.
		this.clientData = clientData;
		this.message = message;
		this.correlationSet = correlationSet;
		this.partnerName = partnerName;
		this.portTypeName = portTypeName;
		this.operationName = operationName;
	}


	public WSIFMessage getCorrelationSet() {
		return correlationSet;
	}

	public WSIFMessage getMessage() {
		return message;
	}

	/** Get the message operation */
	public String getOperationName() {
		return operationName;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public javax.xml.namespace.QName getPortTypeName() {
		return portTypeName;
	}

	/** Get the client data  */
	public Object getReceiveClientData() {
		return clientData;
	}

	/**
	 * A receive event records no source activity, so this is always null.
	 */
	public ActivityRT getSource() {
		return null;
	}

	public BPWSEventType getType() {
		return BPWSEventType.RECEIVE_EVENT_TYPE;
	}



	/** This method compares its arg, which gives the values to be matched against, with 
	 * its attributes. This comparison is required to be able to deliver a message directly
  	 * to the activity that should receive it. For eg when a pick activity is encountered, 
	 * an activity should be able to find which activity is waiting for this message (as part of
	 * its events or on message constructs) */
	public boolean matchesTemplate(BPWSEvent eventTemplate) {
		// First check if super-class matches the template.

		if (!super.matchesTemplate(eventTemplate))
			return false;

		// Now match the receive event specific items.
		ReceiveEvent receiveEventTemplate = (ReceiveEvent) eventTemplate;

		// The template must be a ReceiveEvent or the cast above throws. A null template field acts
		// as a wildcard; each non-null one must equal this event's value.
		if ((receiveEventTemplate.getPartnerName() != null) && (!receiveEventTemplate.getPartnerName().equals(this.partnerName)))
			return false;

		if ((receiveEventTemplate.getPortTypeName() != null) && (!receiveEventTemplate.getPortTypeName().equals(this.portTypeName)))
			return false;


		if ((receiveEventTemplate.getOperationName() != null) && (!receiveEventTemplate.getOperationName().equals(this.operationName)))
			return false;


		// Message and correlation set are compared with WSIFMessage.equals, so what counts as a
		// match depends on that implementation.
		if ((receiveEventTemplate.getMessage() != null) && (!receiveEventTemplate.getMessage().equals(this.message)))
			return false;

		if ((receiveEventTemplate.getCorrelationSet() != null) && (!receiveEventTemplate.getCorrelationSet().equals(this.correlationSet)))
			return false;

		return true;
	}

	/** set the partner name for this receive event */
	public void setPartnerName(String partnerName) {
		// The partner name is the only field that can change after construction. Changing it
		// changes which templates this event matches.
		this.partnerName = partnerName;
	}

	/** Dump a debug description */
	public String toString() {
		return "Receive event with message " + message + ", correlation set " + correlationSet
			+ ", partnerName " + partnerName + ", port type name " + portTypeName
			+ " and operation name " + operationName;
	}
}
