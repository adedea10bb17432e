/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif;

import com.ibm.jrom.JROMValue;

/** A part whose value is a JROM value. */
public class WSIFJROMPart implements WSIFPart {
    private final JROMValue value;

    public WSIFJROMPart(JROMValue value) {
        this.value = value;
    }

    public Object getJavaValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
