package com.ibm.bpws.model;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * <code>Receive</code> represents a <code>&lt;receive&gt;</code> element.
 */
public interface Receive
    extends Activity, Serializable
{
    /**
     * Set the Partner for this receive.
     * @param partner The Partner object for this receive.
     */
    public void setPartner(Partner partner);
    
    /**
     * Get the Partner for this receive.
     * @return The Partner object for this receive.
     */
    public Partner getPartner();
    
    /**
     * Set the portType for this receive.
     * @param portType The portType for this receive (as a QName).
     */
    public void setPortType(QName portType);
    
    /**
     * Get the portType for this receive.
     * @return The portType for this receive (as a QName).
     */
    public QName getPortType();
    
    /**
     * Set the operation used for this receive.
     * @param operation The operation for this receive.
     */
    public void setOperation(String operation);
    
    /**
     * Get the operation used for this receive.
     * @return The operation for this receive.
     */
    public String getOperation();
    
    /**
     * Set the container that will hold the message.
     * @param container The container, or null to remove.
     */
    public void setContainer(Container container);
    
    /**
     * Get the container that will hold the message.
     * @return The container object for this receive.
     */
    public Container getContainer();
    
    /**
     * Set the Correlations object for this Receive.
     * @param correlations The Correlations object to set, or <code>null</code>
     *  to unset.
     */
    public void setCorrelations(Correlations correlations);
    
    /**
     * Get the Correlations object for this Receive.
     */
    public Correlations getCorrelations();
    
    /**
     * Set the create instance flag for this receive activity.
     * @param createInstance The create instance flag.
     */
    public void setCreateInstance(Boolean createInstance);
    
    /**
     * Get the create instance flag for this receive activity.
     * @return The create instance flag (<code>true</code> or <code>false</code>),
     *  or <code>null</code> if not set.
     */
    public Boolean getCreateInstance();
}
