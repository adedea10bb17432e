package com.ibm.bpws.model;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * <code>CatchFault</code> is a CatchFault nested within a
 *  <code>&lt;catch&gt;</code> element of a
 *  BPEL4WS <code>&lt;faultHandlers&gt;</code>.
 */
public interface CatchFault
    extends Serializable
{
    /**
     * Get the fault name to match for this catch.
     * @return The QName of the fault to catch, or <code>null</code>
     *  to catch all faults.
     */
    public QName getFaultName();
    
    /**
     * Set the QName of the fault name to match for this catch.
     * @param faultName The QName of the fault to catch,
     *  or <code>null</code> to catch all faults.
     */
    public void setFaultName(QName faultName);
    
    /**
     * Get the container to receive the fault message during processing.
     * @return The fault Container, or <code>null</code> if not specified.
     */
    public Container getFaultContainer();
    
    /**
     * Set the container to receive the fault message during processing.
     * @param faultContainer The fault Container, or null to remove.
     */
    public void setFaultContainer(Container faultContainer);
    
    /**
     * Get the activity within the CatchFault to execute.
     * @return The Activity to execute if the specified fault is seen.
     */
    public Activity getActivity();
    
    /**
     * Set the activity within the CatchFault for this catch.
     * @param activity The Activity to execute if the specified
     *  fault is seen.
     */
    public void setActivity(Activity activity);
}
