/*
 * Runtime activity that waits for one incoming message matching a partner, port type and
 * operation. go registers this object as a receive listener on the process-wide event channel,
 * using a template built in the constructor. The first matching message unregisters the listener,
 * records correlation data, copies the message into the named container, keeps the event's client
 * data and completes the activity. disable unregisters the listener only if the activity never
 * finished. The container name is read when a message arrives, so setContainerName is called
 * before then.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.runtime.events.FaultEvent;
import com.ibm.cs.bpws.runtime.events.ReceiveEvent;
import com.ibm.cs.bpws.runtime.events.ReceiveListener;
import com.ibm.wsif.WSIFMessage;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

public class ReceiveRT extends ActivityRT 
implements ReceiveListener, Serializable
{
    static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");
    static Logger baseLogger = Logger.getLogger("bpws.runtime.flow.base");

    String containerName;
    String partnerName;
    QName portTypeName;
    String operationName;

    transient Object clientData;	
    private BPWSProcessRT bpwsProcessRT;
    private ReceiveEvent myEventTemplate;

    WSIFMessage savedMsg = null;

    public ReceiveRT(String name, ScopeRT scope, ActivityRT parentActivity,
                     BPWSProcessRT bpwsProcessRT, String partnerName,
                     QName portTypeName, String operationName) {
	super(name, scope, parentActivity);	
	this.partnerName = partnerName;
	this.portTypeName = portTypeName;
	this.operationName = operationName;
	this.bpwsProcessRT = bpwsProcessRT;

	// The template leaves the message-related fields null and fixes partner, port type and
	// operation, so the channel matches on those three.
	myEventTemplate = new ReceiveEvent(null, null, null,
                                partnerName, portTypeName, operationName);
    }

    /**
     * inherited method
     */
    public void disable() throws BPWSRuntimeException {
        // remove ourselves as the listener
        if ((status != STATUS_COMPLETED) && (status != STATUS_DISABLED)) {
	    // Needed only while still waiting: messageReceived already unregisters before completing,
	    // and an already disabled activity has nothing left registered.
	    bpwsProcessRT.getEventChannel().removeReceiveListener(this);
        }
	super.disable();
    }

    public void fireConflictingReceiveFault() throws BPWSRuntimeException {
	// The fault has this activity as its source and carries no message.
	FaultEvent event = new FaultEvent(this, 
			Constants.CONFLICTING_RECEIVE_FAULT_QNAME, 
                        null);
	fireFaultEvent(event);
    }

    public void fireConflictingRequestFault() throws BPWSRuntimeException {
        FaultEvent event = new FaultEvent(this, 
                        Constants.CONFLICTING_REQUEST_FAULT_QNAME, 
                        null);
        fireFaultEvent(event);
    }

    /**
     * Get the operation name for the partner link.
     */
    public String getOperationName() {
	return operationName;
    }

    /**
     * Get the partner link name.
     */
    public String getPartnerName() {
	return partnerName;
    }

    /**
     * Get the port type name for the partner link.
     */
    public QName getPortTypeName() {
	return portTypeName;
    }

    /**
     * Get the client data taken from the received message event.
     */
    public java.lang.Object getReceiveClientData() {
	return clientData;
    }

    /**
     * inherited method
     */
    public int getType() {
	return TYPE_RECEIVE;
    }

    /**
     * inherited method
     */
    public void go() throws BPWSRuntimeException {
	super.go();
	baseLogger.debug("Receive " + name + " is running");

	// Listening starts only when the activity runs, not at construction, so messages arriving
	// earlier are not taken by this receive.
	bpwsProcessRT.getEventChannel().addListener(this, myEventTemplate);
    }

    /**
     * inherited method
     */
    public void messageReceived(ReceiveEvent event)
        throws BPWSRuntimeException {
	//ignore the message in status 1
	if (status == STATUS_DISABLED)
	  return;

	runtimeLogger.debug("<receive> " + name + 
            " got a message");

        // remove ourselves as the listener
	bpwsProcessRT.getEventChannel().removeReceiveListener(this);

	// true marks the message as incoming for correlation.
	bpwsProcessRT.registerCorrelationInformation(
                activityModel, event.getMessage(), true);
	getContainer(containerName).setMessage(event.getMessage());
	// The client data stays until resetClientData clears it; the field is transient, so it is not
	// serialized with the activity.
	clientData = event.getReceiveClientData();
	runtimeLogger.debug("Receive " + name + " completing");

	complete();
    }

    /**
     * Reset the client data named in the receive.
     */
    public void resetClientData() {
	clientData = null;
    }

    public void setContainerName(String containerName) {
	this.containerName = containerName;
    }
}
