package com.ibm.bpws.model;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * <code>Throw</code> represents a
 *  BPEL4WS <code>&lt;throw&gt;</code> activity.
 */
public interface Throw
    extends Activity, Serializable
{
    /**
     * Get the fault name associated with this throw.
     * @return The fault name (as a QName), or null if not set.
     */
    public QName getFaultName();
    
    /**
     * Set the fault name associated with this throw.
     * @param faultName The fault name (as a QName), or null to remove.
     */
    public void setFaultName(QName faultName);
    
    /**
     * Get the Container associated with this throw.
     * @return The Container for this fault, or null if not set.
     */
    public Container getFaultContainer();
    
    /**
     * Set the Container associated with this throw.
     * @param faultContainer The Container for this fault,
     *  or null to remove.
     */
    public void setFaultContainer(Container faultContainer);
}
