package com.ibm.bpws.model;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * <code>To</code> represents the 'to' part of a BPEL4WS
 * assign <code>&lt;copy&gt;</code> element.
 */
public interface To
    extends Serializable
{
    
    /**
     * Set the container that identifies the 'to' part.
     * @param toContainer The 'to' container.
     */
    public void setContainer(Container toContainer);
    
    /**
     * Get the container that identifies the 'to' part.
     */
    public Container getContainer();
    
    /**
     * Set the property that identifies the 'to' part.
     * @param toProperty The 'to' part property.
     */
    public void setProperty(QName toProperty);
    
    /**
     * Get the property that identifies the 'to' part.
     * @return The 'to' part property.
     */
    public QName getProperty();
    
    /**
     * Set the name of the 'to' part.
     * @param toPart The name of the 'to' part defined by
     * the 'to' attribute.
     */
    public void setPart(String toPart);
    
    /**
     * Get the name of the 'to' part.
     * @return The name of the 'to' part defined by
     * the 'to' attribute.
     */
    public String getPart();
    
    /**
     * Set the query that identifies the 'to' part.
     * @param query The 'to' part query.
     */
    public void setQuery(String query);
    
    /**
     * Get the query that identifies the 'to' part.
     * @return The 'to' part query.
     */
    public String getQuery();
    
    /**
     * Set the partner that identifies the 'to' part.
     * @param toPartner The 'to' part partner.
     */
    public void setPartner(Partner toPartner);
    
    /**
     * Get the partner that identifies the 'to' part.
     * @return The 'to' part partner, or <code>null</code> if not set.
     */
    public Partner getPartner();
    public Variable getVariable();
    public void setVariable(Variable variable);
}
