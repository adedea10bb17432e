/*
 * Runtime activity that sends a reply message for a partner, port type and operation. go reads the
 * message from the reply container, registers its correlation data as outgoing, announces a
 * ReplyEvent on the scope's event channel and hands the message to the process for delivery. The
 * process later reports the outcome through replyCompleted, which completes the activity on
 * success and throws otherwise. setContainerName must be called before go.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.runtime.events.ReplyEvent;
import com.ibm.wsif.WSIFMessage;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

public class ReplyRT extends ActivityRT 
implements Serializable {

    static Logger baseLogger = Logger.getLogger("bpws.runtime.flow.base");

    String replyContainerName;
    WSIFMessage correlationSet;
    String partnerName;
    QName portTypeName;
    String operationName;

    private BPWSProcessRT bpwsProcessRT;

    public ReplyRT(String name, ScopeRT scope, ActivityRT parentActivity, 
    BPWSProcessRT bpwsProcessRT, String partnerName, QName portTypeName, 
                 String operationName) {
	super(name, scope, parentActivity);
	this.partnerName = partnerName;
	this.portTypeName = portTypeName;
	this.operationName = operationName;

	this.bpwsProcessRT = bpwsProcessRT;
    }

    /**
     * inherited method
     */
    public int getType() {
	return TYPE_REPLY;
    }

    /**
     * inherited method
     */
    public void go() throws BPWSRuntimeException {
	super.go();

	baseLogger.debug("Reply " + name + " is running");

        ContainerRT replyContainer = 
            getContainer(replyContainerName);

	// false marks the message as outgoing for correlation.
	bpwsProcessRT.registerCorrelationInformation (
                activityModel, replyContainer.getMessage(), false);
	// Listeners of the scope, such as a Monitor, hear of the reply before it is sent.
	scope.getEventChannel().processEvent(new ReplyEvent(replyContainer.getMessage(), null, this, false, true));
	// The activity does not complete here; completion waits for the delivery result passed to
	// replyCompleted.
	bpwsProcessRT.reply(this, partnerName, 
                portTypeName, operationName, 
                replyContainer.getMessage(), null);
    }

    public void replyCompleted(boolean deliveredSuccesfully) 
            throws BPWSRuntimeException {
	//nothing to do in status 1
	if (status == STATUS_DISABLED)
	  return;

	// A failed delivery leaves the activity incomplete and reaches the caller as a runtime
	// exception.
	if (deliveredSuccesfully)
	  complete();
	else //reply did not complete
	  throw new BPWSRuntimeException(
             "Reply could not complete.. This should prolly get thrown to "+
             "the scope and handled by default handler?"); 
    }

    public void setContainerName(String containerName) {
        replyContainerName = containerName;
    }
}
