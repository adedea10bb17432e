/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif.util;

import com.ibm.wsif.WSIFMessage;
import com.ibm.wsif.WSIFPart;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A message keeping its parts in the order they were first set. */
public class WSIFDefaultMessage implements WSIFMessage {
    private String name;
    private final Map parts = new LinkedHashMap();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WSIFPart getPart(String name) {
        return (WSIFPart) parts.get(name);
    }

    public void setPart(String name, WSIFPart part) {
        parts.put(name, part);
    }

    public Iterator getPartNames() {
        return parts.keySet().iterator();
    }

    public String toString() {
        return "WSIFMessage[" + name + " " + parts + "]";
    }
}
