/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif;

import javax.xml.namespace.QName;

/** The answer of the service of the given QName: an outgoing message or a fault message. */
public class WSIFResponse implements java.io.Serializable {
    private final QName serviceID;
    private String operationName;
    private WSIFMessage contextMessage;
    private WSIFMessage outgoingMessage;
    private WSIFMessage faultMessage;
    private boolean isFault;

    public WSIFResponse(QName serviceID) {
        this.serviceID = serviceID;
    }

    public QName getServiceID() {
        return serviceID;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public WSIFMessage getContextMessage() {
        return contextMessage;
    }

    public void setContextMessage(WSIFMessage contextMessage) {
        this.contextMessage = contextMessage;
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
        return "WSIFResponse[" + serviceID + " " + operationName
            + (isFault ? " fault " + faultMessage : " " + outgoingMessage) + "]";
    }
}
