/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif;

/** One part of a message. */
public interface WSIFPart extends java.io.Serializable {
    Object getJavaValue();
}
