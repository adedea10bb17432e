/* Stand-in for the WSDL message-properties extension (property and propertyAlias elements of
 * BPEL4WS 1.0), which no registry serves. Written from the engine's calls only. */
package com.ibm.wsdl.extensions.messageproperties;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.UnknownExtensionDeserializer;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Reads the property and propertyAlias elements that stand directly in a WSDL definitions
 * element, so that they are among the definition's extensibility elements.
 */
public class MessagePropertiesExtensionRegistry extends ExtensionRegistry {
    public static final String NS = "http://schemas.xmlsoap.org/ws/2002/07/business-process/";
    public static final QName PROPERTY = new QName(NS, "property");
    public static final QName PROPERTY_ALIAS = new QName(NS, "propertyAlias");

    public MessagePropertiesExtensionRegistry() {
        registerDeserializer(Definition.class, PROPERTY, new UnknownExtensionDeserializer());
        registerDeserializer(Definition.class, PROPERTY_ALIAS, new ExtensionDeserializer() {
            public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el,
                    Definition def, ExtensionRegistry extReg) throws WSDLException {
                PropertyAlias alias = new PropertyAlias();
                alias.setElementType(elementType);
                alias.setPropertyName(qualify(el, "propertyName"));
                alias.setMessageType(qualify(el, "messageType"));
                alias.setPart(attribute(el, "part"));
                alias.setQuery(attribute(el, "query"));
                return alias;
            }
        });
    }

    static String attribute(Element el, String name) {
        return el.hasAttribute(name) ? el.getAttribute(name) : null;
    }

    /** Resolves a prefixed attribute value against the namespaces in scope at the element. */
    static QName qualify(Element el, String name) throws WSDLException {
        String value = attribute(el, name);
        if (value == null) {
            throw new WSDLException(WSDLException.INVALID_WSDL, "propertyAlias has no " + name);
        }
        int colon = value.indexOf(':');
        String prefix = colon < 0 ? null : value.substring(0, colon);
        String uri = el.lookupNamespaceURI(prefix);
        if (uri == null && prefix != null) {
            throw new WSDLException(WSDLException.INVALID_WSDL, "No namespace is declared for " + value);
        }
        return new QName(uri == null ? "" : uri, value.substring(colon + 1));
    }
}
