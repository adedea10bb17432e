/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif.util;

import com.ibm.wsif.WSIFPart;

/** A part holding a plain Java object, as context messages carry. */
public class WSIFJavaPart implements WSIFPart {
    private final Object value;

    public WSIFJavaPart(Object value) {
        this.value = value;
    }

    public Object getJavaValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
