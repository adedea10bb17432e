/* Stand-in for the JROM library (Java representation of message values), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.jrom.factory;

import com.ibm.jrom.JROMDurationValue;
import com.ibm.jrom.JROMException;
import com.ibm.jrom.JROMTimeValue;
import com.ibm.jrom.JROMType;
import com.ibm.jrom.JROMValue;

import java.util.Iterator;

/** Makes and copies values. */
public class JROMFactory {
    public static JROMFactory newInstance() throws JROMException {
        return new JROMFactory();
    }

    public JROMValue newSimpleValue(JROMType type, Object value, String namespace, String localPart)
            throws JROMException {
        if (type == null || type == JROMType.JROM_COMPLEX_VALUE || !type.getJavaClass().isInstance(value)) {
            throw new JROMException("A " + type + " value can't hold " + value);
        }
        return new JROMValue(type, value, namespace, localPart);
    }

    public JROMValue newComplexValue(String namespace, String localPart) {
        return new JROMValue(JROMType.JROM_COMPLEX_VALUE, null, namespace, localPart);
    }

    /** A deep copy: changes to the copy or its children leave the original as it was. */
    public JROMValue copyJROMInstance(JROMValue original) throws JROMException {
        if (original.getJROMType() != JROMType.JROM_COMPLEX_VALUE) {
            return newSimpleValue(original.getJROMType(), original.getObjectValue(),
                original.getNameNamespace(), original.getNameLocalPart());
        }
        JROMValue copy = newComplexValue(original.getNameNamespace(), original.getNameLocalPart());
        for (Iterator i = original.getChildren().iterator(); i.hasNext();) {
            copy.getChildren().add(copyJROMInstance((JROMValue) i.next()));
        }
        return copy;
    }

    public JROMDurationValue newJROMDurationValue() {
        return new JROMDurationValue();
    }

    public JROMTimeValue newJROMTimeValue() {
        return new JROMTimeValue();
    }
}
