/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif;

import javax.xml.namespace.QName;

/** A request to the service of the given QName: operation, context and incoming message. */
public class WSIFRequest implements java.io.Serializable {
    private final QName serviceID;
    private String operationName;
    private WSIFMessage contextMessage;
    private WSIFMessage incomingMessage;

    public WSIFRequest(QName serviceID) {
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

    public WSIFMessage getIncomingMessage() {
        return incomingMessage;
    }

    public void setIncomingMessage(WSIFMessage incomingMessage) {
        this.incomingMessage = incomingMessage;
    }

    public String toString() {
        return "WSIFRequest[" + serviceID + " " + operationName + " " + incomingMessage + "]";
    }
}
