/* Stand-in for the WSDL message-properties extension (property and propertyAlias elements of
 * BPEL4WS 1.0), which no registry serves. Written from the engine's calls only. */
package com.ibm.wsdl.extensions.messageproperties;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

/** Where a message property is found: a part of a message type, and an optional query in it. */
public class PropertyAlias implements ExtensibilityElement, java.io.Serializable {
    private QName elementType;
    private Boolean required;
    private QName propertyName;
    private QName messageType;
    private String part;
    private String query;

    public QName getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(QName propertyName) {
        this.propertyName = propertyName;
    }

    public QName getMessageType() {
        return messageType;
    }

    public void setMessageType(QName messageType) {
        this.messageType = messageType;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    /** The query, or null when the whole part is the property's value. */
    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public QName getElementType() {
        return elementType;
    }

    public void setElementType(QName elementType) {
        this.elementType = elementType;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public String toString() {
        return "PropertyAlias[" + propertyName + " " + messageType + " " + part + " " + query + "]";
    }
}
