package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>Import</code> represents a <code>&lt;import&gt;</code> element.
 * 
 * The implementation should have a valid value for only one of:
 *  the javax.wsdl.Definition object representing the import, or a
 *  BPWSProcess object for the definition (which can be obtained from the
 *  extension element attached to the definition).
 */
public interface Import
    extends Serializable
{
    /**
     * Get the namespace for this import.
     * @return Namespace (as a String).
     */
    public String getNamespaceURI();
    
    /**
     * Set the namespace for this import.
     * @param importNamespaceURI The import namespace, as a String.
     */
    public void setNamespaceURI(String importNamespaceURI);
    
    /**
     * Get the location URI for this import, if
     *  specified.
     * @return The location URI, as a String, or <code>null</code>
     *  if not set.
     */
    public String getLocationURI();
    
    /**
     * Set the location URI for this import.
     * @param importLocationURI The location URI, as a String.
     */
    public void setLocationURI(String importLocationURI);
    
    /**
     * Return this BPEL import as a WSDL Definition.
     * @return A WSDL Definition object, or <code>null</code>
     *  if not set.
     */
    public javax.wsdl.Definition getDefinition();
    
    /**
     * Set the WSDL Definition for this import.
     * @param importDefinition The import Definition object.
     */
    public void setDefinition(javax.wsdl.Definition importDefinition);
    
    /**
     * Get the BPWSProcess object for this import.
     * @return The BPWSProcess object, or <code>null</code> if
     *  not set. 
     */
    public BPWSProcess getBPWSProcess();
    
    /**
     * Set the BPWSProcess object for this import.
     * @param bpwsProcess The import BPWSProcess object,
     *  or <code>null</code> to unset.
     */
    public void setBPWSProcess(BPWSProcess bpwsProcess);
}
