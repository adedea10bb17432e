package com.ibm.bpws.model;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * <code>Reply</code> represents a <code>&lt;reply&gt;</code> element.
 */
public interface Reply
    extends Activity, Serializable
{
    /**
     * Set the partner for this reply.
     * @param partner The Partner object for this reply.
     */
    public void setPartner(Partner partner);
    
    /**
     * Get the partner for this reply.
     * @return The Partner object for this reply.
     */
    public Partner getPartner();
    
    /**
     * Set the portType for this reply.
     * @param portType The portType for this reply (as a QName).
     */
    public void setPortType(QName portType);
    
    /**
     * Get the portType for this reply.
     * @return The portType for this reply (as a QName).
     */
    public QName getPortType();
    
    /**
     * Set the operation used for this reply.
     * @param operation The operation for this reply.
     */
    public void setOperation(String operation);
    
    /**
     * Get the operation used for this reply.
     * @return The operation for this reply.
     */
    public String getOperation();
    
    /**
     * Set the container that holds the message.
     * @param container The container, or null to remove.
     */
    public void setContainer(Container container);
    
    /**
     * Get the container that holds the message.
     * @return The container object for this reply.
     */
    public Container getContainer();
    
    /**
     * Set the Correlations object for this Reply.
     * @param correlations The Correlations object, or
     *  <code>null</code> to remove it.
     */
    public void setCorrelations(Correlations correlations);
    
    /**
     * Get the Correlations object for this Reply.
     */
    public Correlations getCorrelations();
    
    /**
     * Set the fault name for this reply.
     * @param faultName The fault name, or <code>null</code> if none is to be set.
     */
    public void setFaultName(QName faultName);
    
    /**
     * Get the fault name for this reply.
     * @return The Fault name, or <code>null</code> if none is set.
     */
    public QName getFaultName();
}
