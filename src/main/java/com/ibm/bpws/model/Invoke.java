package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * <code>Invoke</code> represents a BPEL4WS <code>&lt;invoke&gt;</code> element.
 */
public interface Invoke
    extends Activity, Serializable
{
    /**
     * Get the Partner for this invoke.
     * @return The Partner object for this invoke.
     */
    public Partner getPartner();
    
    /**
     * Set the Partner for this invoke.
     * @param partner The Partner object for this invoke.
     */
    public void setPartner(Partner partner);
    
    /**
     * Get the input Container for this invoke.
     * @return The input Container for this invoke, or null if not defined.
     */
    public Container getInputContainer();
    
    /**
     * Set the input Container for this invoke.
     * @param inputContainer The input Container for this invoke, or null if not defined.
     */
    public void setInputContainer(Container inputContainer);
    
    /**
     * Get the output Container for this invoke.
     * @return The output Container for this invoke, or null if not defined.
     */
    public Container getOutputContainer();
    
    /**
     * Set the output Container for this invoke.
     * @param outputContainer The output Container for this invoke, or null if not defined.
     */
    public void setOutputContainer(Container outputContainer);
    
    /**
     * Get the Correlations object for this invoke.
     * @return The Correlations object for this invoke.
     */
    public Correlations getCorrelations();
    
    /**
     * Set the Correlations object for this invoke.
     * @param correlations The Correlations object for this invoke.
     */
    public void setCorrelations(Correlations correlations);
    
    /**
     * Get the portType for this invoke.
     * @return The portType for this invoke (as a QName).
     */
    public QName getPortType();
    
    /**
     * Set the portType for this invoke.
     * @param portType The portType for this invoke (as a QName).
     */
    public void setPortType(QName portType);
    
    /**
     * Get the operation used for this invoke.
     * @return The operation for this invoke.
     */
    public String getOperation();
    
    /**
     * Set the operation for this invoke.
     * @param operation The operation for this invoke.
     */
    public void setOperation(String operation);
    
    /**
     * Get a List of CatchFaults associated with the invoke.
     * @return List of CatchFaults, or null if none set.
     */
    public List getCatchFaults();
    
    /**
     * Add a CatchFault to the list of CatchFaults for the invoke.
     * @param catchFault A CatchFault object to add.
     */
    public void addCatchFault(CatchFault catchFault);
    
    /**
     * Get the CatchAll associated with the invoke.
     * @return The CatchAll object, or null if not set.
     */
    public CatchAll getCatchAll();
    
    /**
     * Set the CatchAll associated with the invoke.
     * @param catchAll The CatchAll object, or null to remove.
     */
    public void setCatchAll(CatchAll catchAll);
    
    /**
     * Get the compensation handler for this invoke.
     * @return A CompensationHandler object, or <code>null</code> if not set.
     */
    public CompensationHandler getCompensationHandler();
    
    /**
     * Set the compensation handler for this invoke.
     * @param compensationHandler The CompensationHandler object for this invoke,
     *  or <code>null</code> if no compensation handler is to be set.
     */
    public void setCompensationHandler(CompensationHandler compensationHandler);
}
