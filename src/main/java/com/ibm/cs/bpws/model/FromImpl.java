/*
 * Holds the values that describe where a copied value comes from: a container with an optional
 * part or query, a partner, a property, an expression, an opaque marker, a service reference, or a
 * literal DOM element. Every field starts null. Each getter returns exactly what its setter last
 * stored. Nothing validates or copies the values, and nothing checks that only one kind of source
 * is set, so callers decide which combination is meaningful.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.From;
import com.ibm.bpws.model.Partner;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Implementation of From
 * 
 * <p>
 */
public class FromImpl implements From
{
    protected Container container = null;
    /**
     * Kept as an unparsed string; nothing here evaluates it.
     */
    protected String expression = null;        
    /**
     * Stored as a string rather than a Boolean, so any text, including null, is accepted as is.
     */
    protected String opaque = null;
    protected String part = null;
    protected Partner partner = null;
    protected QName property = null;            
    protected String query = null;              
    protected String serviceReference = null;
    /**
     * The DOM element is kept by reference, so later changes to that node show through
     * getLiteralValue.
     */
    protected Element literalValue = null;
        
   
    public Container getContainer() {
        return container;
    }

    public String getExpression() {
        return expression;
    }

    public Element getLiteralValue() {
        return literalValue;
    }

    public String getOpaque() {
        return opaque;
    }

    public String getPart() {
        return part;
    }

    public Partner getPartner() {
        return partner;
    }

    public QName getProperty() {
        return property;
    }

    public String getQuery() {
        return query;
    }

    public String getServiceReference() {
        return serviceReference;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setLiteralValue(Element literalValue) {
        this.literalValue = literalValue;
    }

    public void setOpaque(String opaque) {
        this.opaque = opaque;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setPartner(Partner partner) {
        this.partner = partner;
    }

    public void setProperty(QName property) {
        this.property = property;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setServiceReference(String serviceReference) {
        this.serviceReference = serviceReference;
    }

}
