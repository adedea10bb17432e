/* Stand-in for the JROM-to-DOM convertor of the JROM library's samples, which no registry
 * serves. Written from the engine's calls only. */
package samples.apachesoap;

import com.ibm.jrom.JROMException;
import com.ibm.jrom.JROMType;
import com.ibm.jrom.JROMValue;
import com.ibm.jrom.factory.JROMFactory;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Turns a value into a DOM element named like the value, and back. A complex value's children
 * become child elements; a simple value becomes the element's text, with its type in an
 * xsi:type attribute so that it comes back with the same Java class. An element without
 * xsi:type and without child elements reads back as a string.
 */
public class JROMDOMConvertor {
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private final JROMFactory factory;
    private final DocumentBuilderFactory builders = DocumentBuilderFactory.newInstance();

    public JROMDOMConvertor() throws JROMException {
        factory = JROMFactory.newInstance();
        builders.setNamespaceAware(true);
    }

    public Element JROM2DOM(JROMValue value) throws JROMException {
        Document doc;
        try {
            doc = builders.newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new JROMException(e.toString());
        }
        Element el = toElement(doc, value);
        doc.appendChild(el);
        return el;
    }

    private Element toElement(Document doc, JROMValue value) {
        String ns = value.getNameNamespace();
        Element el = doc.createElementNS(ns == null || ns.length() == 0 ? null : ns, value.getNameLocalPart());
        JROMType type = value.getJROMType();
        if (type == JROMType.JROM_COMPLEX_VALUE) {
            for (Iterator i = value.getChildren().iterator(); i.hasNext();) {
                el.appendChild(toElement(doc, (JROMValue) i.next()));
            }
        } else {
            el.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsd", XSD);
            el.setAttributeNS(XSI, "xsi:type", "xsd:" + type.getSchemaName());
            el.appendChild(doc.createTextNode(String.valueOf(value.getObjectValue())));
        }
        return el;
    }

    public JROMValue DOM2JROM(Element el) {
        String ns = el.getNamespaceURI();
        String local = el.getLocalName() != null ? el.getLocalName() : el.getTagName();
        boolean hasChildElements = false;
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            hasChildElements |= n.getNodeType() == Node.ELEMENT_NODE;
        }
        if (hasChildElements) {
            JROMValue value = factory.newComplexValue(ns, local);
            for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    value.getChildren().add(DOM2JROM((Element) n));
                }
            }
            return value;
        }
        String xsiType = el.getAttributeNS(XSI, "type");
        String typeName = xsiType.substring(xsiType.indexOf(':') + 1);
        String text = el.getTextContent();
        for (int i = 0; i < JROMType.SIMPLE_TYPES.length; i++) {
            JROMType type = JROMType.SIMPLE_TYPES[i];
            if (type.getSchemaName().equals(typeName)) {
                try {
                    return factory.newSimpleValue(type, parse(type, text.trim()), ns, local);
                } catch (JROMException | IllegalArgumentException e) {
                    break; // text that does not fit its type is kept as a string
                }
            }
        }
        return new JROMValue(JROMType.JROM_STRING_VALUE, text, ns, local);
    }

    private static Object parse(JROMType type, String text) {
        if (type == JROMType.JROM_BOOLEAN_VALUE) return Boolean.valueOf(text);
        if (type == JROMType.JROM_DOUBLE_VALUE) return Double.valueOf(text);
        if (type == JROMType.JROM_FLOAT_VALUE) return Float.valueOf(text);
        if (type == JROMType.JROM_LONG_VALUE) return Long.valueOf(text);
        if (type == JROMType.JROM_INTEGER_VALUE) return Integer.valueOf(text);
        if (type == JROMType.JROM_SHORT_VALUE) return Short.valueOf(text);
        if (type == JROMType.JROM_QNAME_VALUE) return QName.valueOf(text);
        return text;
    }
}
