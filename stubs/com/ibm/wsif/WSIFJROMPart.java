/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif;

import com.ibm.jrom.JROMValue;
import com.ibm.wsif.util.WSIFJavaPart;

/** A part whose value is a JROM value. */
public class WSIFJROMPart extends WSIFJavaPart {
    public WSIFJROMPart(JROMValue value) {
        super(value);
    }
}
