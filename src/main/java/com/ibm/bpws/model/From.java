package com.ibm.bpws.model;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * <code>From</code> represents the 'from' part of a BPEL4WS
 * assign <code>&lt;copy&gt;</code> element.
 */
public interface From
    extends Serializable
{
    /**
     * Set the expression that identifies the 'from' part.
     * @param expression The 'from' part expression.
     */
    public void setExpression(String expression);
    
    /**
     * Get the expression that identifies the 'from' part.
     * @return The 'from' part expression.
     */
    public String getExpression();
    
    /**
     * Set the query that identifies the 'from' part.
     * @param query The 'from' part query.
     */
    public void setQuery(String query);
    
    /**
     * Get the query that identifies the 'from' part.
     * @return The 'from' part query.
     */
    public String getQuery();
    
    /**
     * Set the container that identifies the 'from' part.
     * @param fromContainer The from container.
     */
    public void setContainer(Container fromContainer);
    
    /**
     * Get the container that identifies the 'from' part.
     * @return The from Container, or <code>null</code> if not set.
     */
    public Container getContainer();
    
    /**
     * Set the name of the message part for this 'from'.
     * @param fromPart The name of the message part defined by
     * the 'from' attribute.
     */
    public void setPart(String fromPart);
    
    /**
     * Get the name of the message part for this 'from'.
     * @return The name of the message part defined by
     * the 'from' attribute.
     */
    public String getPart();
    
    /**
     * Set the value associated with this 'from'.
     * @param fromLiteralValue An Element containing the
     * 'from' part's literal value.
     */
    public void setLiteralValue(Element fromLiteralValue);
    
    /**
     * Get the value associated with this 'from'.
     * @return fromLiteralValue An Element containing the
     * 'from' part's literal value.
     */
    public Element getLiteralValue();
    
    /**
     * Set the opaque flag for this 'from'.
     * @param fromOpaque Set this flag to the String 'yes' if the 'from' is
     * an opaque value, or 'no' if it is not.
     */
    public void setOpaque(String fromOpaque);
    
    /**
     * Get the opaque flag for this 'from'.
     * @return Opaque flag - will be set to 'yes' if the 'from' is an
     * opaque value, 'no' otherwise.
     */
    public String getOpaque();
    
    /**
     * Set the property that identifies the 'from' part.
     * @param fromProperty The 'from' part property.
     */
    public void setProperty(QName fromProperty);
    
    /**
     * Get the property that identifies the 'from' part.
     * @return The 'from' part property.
     */
    public QName getProperty();
    
    /**
     * Set the partner that identifies the 'from' part.
     * @param fromPartner The 'from' part partner.
     */
    public void setPartner(Partner fromPartner);
    
    /**
     * Get the partner that identifies the 'from' part.
     * @return The 'from' part partner, or <code>null</code> if not set.
     */
    public Partner getPartner();
    
    /**
     * Set the service reference that identifies the 'from' part.
     * @param fromServiceReference Set the serviceReference
     *  attribute, as an absolute URI.
     */
    public void setServiceReference(String fromServiceReference);
    
    /**
     * Get the service reference that identifies the 'from' part.
     * @return The 'from' part service reference.
     */
    public String getServiceReference();
}
