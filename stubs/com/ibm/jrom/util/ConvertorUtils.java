/* Stand-in for the JROM library (Java representation of message values), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.jrom.util;

import com.ibm.jrom.JROMException;
import com.ibm.jrom.JROMType;
import com.ibm.jrom.JROMValue;
import com.ibm.jrom.factory.JROMFactory;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

/** Moves between plain Java objects and simple values. */
public class ConvertorUtils {
    /** The Java object of a simple value; IllegalArgumentException for a complex one. */
    public static Object getSimpleJROMObject(JROMValue value) throws IllegalArgumentException {
        if (value.getJROMType() == JROMType.JROM_COMPLEX_VALUE) {
            throw new IllegalArgumentException("Value " + value.getNameLocalPart() + " is not simple");
        }
        return value.getObjectValue();
    }

    public static JROMValue createSimpleJrom(JROMFactory factory, JROMType type, Object value,
            String namespace, String localPart) throws JROMException {
        return factory.newSimpleValue(type, value, namespace, localPart);
    }

    /** The simple type that holds objects of the given class; null when there is none. */
    public static JROMType getJROMType(Class javaClass) {
        for (int i = 0; i < JROMType.SIMPLE_TYPES.length; i++) {
            if (JROMType.SIMPLE_TYPES[i].getJavaClass().isAssignableFrom(javaClass)) {
                return JROMType.SIMPLE_TYPES[i];
            }
        }
        return null;
    }

    /** Reads an XML Schema duration such as PT2S or P1DT1H. */
    public static Duration stringToDuration(String duration) throws IllegalArgumentException {
        try {
            return DatatypeFactory.newInstance().newDuration(duration.trim());
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
