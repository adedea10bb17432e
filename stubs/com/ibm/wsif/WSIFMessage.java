/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif;

import java.util.Iterator;

/** A named message made of named parts. */
public interface WSIFMessage extends java.io.Serializable {
    String getName();
    void setName(String name);
    /** The part of that name, or null. */
    WSIFPart getPart(String name);
    void setPart(String name, WSIFPart part);
    /** The part names, in the order the parts were first set. */
    Iterator getPartNames();
}
