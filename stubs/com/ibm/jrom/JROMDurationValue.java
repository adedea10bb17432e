/* Stand-in for the JROM library (Java representation of message values), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.jrom;

import javax.xml.datatype.Duration;

/** A value holding an XML Schema duration. */
public class JROMDurationValue extends JROMValue {
    public JROMDurationValue() {
        super(JROMType.JROM_DURATION_VALUE, null, null, "duration");
    }

    public Duration getValue() {
        return (Duration) getObjectValue();
    }

    public void setValue(Duration duration) {
        setObjectValue(duration);
    }

    /** Moves the given time forward by this duration. */
    public void addDurationToDateTime(JROMTimeValue time) {
        java.util.Date date = new java.util.Date(time.getValue().getTime());
        getValue().addTo(date);
        time.setValue(date);
    }
}
