/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif;

import javax.xml.namespace.QName;

/** A request to the service of the given QName: operation, context and incoming message. */
public class WSIFRequest extends WSIFExchange {
    private WSIFMessage incomingMessage;

    public WSIFRequest(QName serviceID) {
        super(serviceID);
    }

    public WSIFMessage getIncomingMessage() {
        return incomingMessage;
    }

    public void setIncomingMessage(WSIFMessage incomingMessage) {
        this.incomingMessage = incomingMessage;
    }

    public String toString() {
        return "WSIFRequest[" + getServiceID() + " " + getOperationName() + " " + incomingMessage + "]";
    }
}
