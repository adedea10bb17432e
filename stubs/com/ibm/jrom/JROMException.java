/* Stand-in for the JROM library (Java representation of message values), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.jrom;

public class JROMException extends Exception {
    public JROMException(String msg) {
        super(msg);
    }
}
