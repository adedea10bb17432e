package com.ibm.bpws.model;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * <code>OnMessage</code> represents an
 *  <code>&lt;onMessage&gt;</code> event for a pick.
 */
public interface OnMessage
    extends Serializable
{
    /**
     * Set the partner that identifies the partner link for this message.
     * @param partner The partner.
     */
    public void setPartner(Partner partner);
    
    /**
     * Get the partner that identifies the partner link for this message.
     * @return The partner, or <code>null</code> if not set.
     */
    public Partner getPartner();
    
    /**
     * Set the portType of this message.
     * @param portType The portType, or null to remove.
     */
    public void setPortType(QName portType);
    
    /**
     * Get the portType of this message.
     * @return The portType of the message.
     */
    public QName getPortType();
    
    /**
     * Set the operation of this message.
     * @param operation The operation,
     *  or null to remove.
     */
    public void setOperation(String operation);
    
    /**
     * Get the operation of this message.
     * @return The operation of the message.
     */
    public String getOperation();
    
    /**
     * Set the container that holds the message.
     * @param container The container, or null to remove.
     */
    public void setContainer(Container container);
    
    /**
     * Get the container that holds the message.
     * @return The container that holds the message.
     */
    public Container getContainer();
    
    /**
     * Set the Correlations object for this OnMessage event.
     * @param correlations The Correlations object to set,
     * or null to unset.
     */
    public void setCorrelations(Correlations correlations);
    
    /**
     * Get the Correlations object for this OnMessage event.
     */
    public Correlations getCorrelations();
    
    /**
     * Set the activity that is to be executed when the <code>onMessage</code> occurs.
     * @param activity The activity that is to be executed.
     */
    public void setActivity(Activity activity);
    
    /**
     * Get the activity that is to be executed when the <code>onMessage</code> occurs.
     * @return The action to be executed.
     */
    public Activity getActivity();
}
