/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif;

/** How a service wants the values of its message parts: as JROM values or as Java objects. */
public final class WSIFPartRepresentation implements java.io.Serializable {
    public static final WSIFPartRepresentation JROM_PART_REPRESENTATION = new WSIFPartRepresentation("JROM");
    public static final WSIFPartRepresentation JAVA_PART_REPRESENTATION = new WSIFPartRepresentation("Java");

    private final String name;

    private WSIFPartRepresentation(String name) {
        this.name = name;
    }

    public boolean equals(Object o) {
        return o instanceof WSIFPartRepresentation && ((WSIFPartRepresentation) o).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
