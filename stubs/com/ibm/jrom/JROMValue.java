/* Stand-in for the JROM library (Java representation of message values), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.jrom;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A named message value: either simple (one Java object of a simple type) or complex (an
 * ordered list of named child values). Two values are equal when their names, types and
 * contents are equal, which is what correlation keys rely on.
 */
public class JROMValue implements java.io.Serializable {
    private String nameNamespace;
    private String nameLocalPart;
    private JROMType type;
    private Object value;
    private List children = new ArrayList();

    public JROMValue(JROMType type, Object value, String nameNamespace, String nameLocalPart) {
        this.type = type;
        this.value = value;
        this.nameNamespace = nameNamespace;
        this.nameLocalPart = nameLocalPart;
    }

    public String getNameNamespace() {
        return nameNamespace;
    }

    public void setNameNamespace(String nameNamespace) {
        this.nameNamespace = nameNamespace;
    }

    public String getNameLocalPart() {
        return nameLocalPart;
    }

    public void setNameLocalPart(String nameLocalPart) {
        this.nameLocalPart = nameLocalPart;
    }

    public JROMType getJROMType() {
        return type;
    }

    /** The simple value; null for a complex value. */
    public Object getObjectValue() {
        return value;
    }

    protected void setObjectValue(Object value) {
        this.value = value;
    }

    /** The child values of a complex value, in order; changes to the list change the value. */
    public List getChildren() {
        return children;
    }

    public boolean equals(Object o) {
        if (!(o instanceof JROMValue)) return false;
        JROMValue v = (JROMValue) o;
        return Objects.equals(nameNamespace, v.nameNamespace)
            && Objects.equals(nameLocalPart, v.nameLocalPart) && type == v.type
            && Objects.equals(value, v.value) && children.equals(v.children);
    }

    public int hashCode() {
        return Objects.hash(nameNamespace, nameLocalPart, value, children);
    }

    public String toString() {
        String name = (nameNamespace == null || nameNamespace.length() == 0 ? "" : "{" + nameNamespace + "}")
            + nameLocalPart;
        return name + "=" + (type == JROMType.JROM_COMPLEX_VALUE ? children.toString() : String.valueOf(value));
    }
}
