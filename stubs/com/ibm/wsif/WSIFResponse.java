/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif;

import javax.xml.namespace.QName;

/** The answer of the service of the given QName: an outgoing message or a fault message. */
public class WSIFResponse extends WSIFExchange {
    private WSIFMessage outgoingMessage;
    private WSIFMessage faultMessage;
    private boolean isFault;

    public WSIFResponse(QName serviceID) {
        super(serviceID);
    }

    public WSIFMessage getOutgoingMessage() {
        return outgoingMessage;
    }

    public void setOutgoingMessage(WSIFMessage outgoingMessage) {
        this.outgoingMessage = outgoingMessage;
    }

    public WSIFMessage getFaultMessage() {
        return faultMessage;
    }

    public void setFaultMessage(WSIFMessage faultMessage) {
        this.faultMessage = faultMessage;
    }

    public boolean getIsFault() {
        return isFault;
    }

    public void setIsFault(boolean isFault) {
        this.isFault = isFault;
    }

    public String toString() {
        return "WSIFResponse[" + getServiceID() + " " + getOperationName()
            + (isFault ? " fault " + faultMessage : " " + outgoingMessage) + "]";
    }
}
