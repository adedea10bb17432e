/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif;

import javax.xml.namespace.QName;

/** What requests and responses share: the service, the operation and the context message. */
public abstract class WSIFExchange implements java.io.Serializable {
    private final QName serviceID;
    private String operationName;
    private WSIFMessage contextMessage;

    protected WSIFExchange(QName serviceID) {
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
}
