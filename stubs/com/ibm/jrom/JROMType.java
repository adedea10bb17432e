/* Stand-in for the JROM library (Java representation of message values), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.jrom;

/**
 * The type of a value: the Java class that holds a simple value and its XML Schema type name,
 * or complex for a value made of named child values.
 */
public final class JROMType implements java.io.Serializable {
    public static final JROMType JROM_STRING_VALUE = new JROMType(String.class, "string");
    public static final JROMType JROM_BOOLEAN_VALUE = new JROMType(Boolean.class, "boolean");
    public static final JROMType JROM_DOUBLE_VALUE = new JROMType(Double.class, "double");
    public static final JROMType JROM_FLOAT_VALUE = new JROMType(Float.class, "float");
    public static final JROMType JROM_LONG_VALUE = new JROMType(Long.class, "long");
    public static final JROMType JROM_INTEGER_VALUE = new JROMType(Integer.class, "int");
    public static final JROMType JROM_SHORT_VALUE = new JROMType(Short.class, "short");
    public static final JROMType JROM_QNAME_VALUE = new JROMType(javax.xml.namespace.QName.class, "QName");
    public static final JROMType JROM_COMPLEX_VALUE = new JROMType(null, null);
    public static final JROMType JROM_DURATION_VALUE = new JROMType(javax.xml.datatype.Duration.class, "duration");
    public static final JROMType JROM_TIME_VALUE = new JROMType(java.util.Date.class, "dateTime");

    /** The simple types, in the order a Java class or schema name is looked up. */
    public static final JROMType[] SIMPLE_TYPES = {JROM_STRING_VALUE, JROM_BOOLEAN_VALUE,
        JROM_DOUBLE_VALUE, JROM_FLOAT_VALUE, JROM_LONG_VALUE, JROM_INTEGER_VALUE, JROM_SHORT_VALUE,
        JROM_QNAME_VALUE};

    private final Class javaClass;
    private final String schemaName;

    private JROMType(Class javaClass, String schemaName) {
        this.javaClass = javaClass;
        this.schemaName = schemaName;
    }

    public Class getJavaClass() {
        return javaClass;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String toString() {
        return schemaName == null ? "complex" : schemaName;
    }
}
