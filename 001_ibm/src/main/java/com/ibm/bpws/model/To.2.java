package com.ibm.bpws.model;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * Target side matching From, but without the expression, literal, opaque or service reference
 * forms.
 */
public interface To extends Serializable {
    public String getPart();
    public Partner getPartner();
    public QName getProperty();
    public String getQuery();
    public Variable getVariable();

    public void setPart(String part);
    public void setPartner(Partner partner);
    public void setProperty(QName property);
    public void setQuery(String query);
    public void setVariable(Variable variable);
}
