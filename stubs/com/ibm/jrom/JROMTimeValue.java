/* Stand-in for the JROM library (Java representation of message values), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.jrom;

import java.util.Date;

/** A value holding a point in time. */
public class JROMTimeValue extends JROMValue {
    public JROMTimeValue() {
        super(JROMType.JROM_TIME_VALUE, null, null, "time");
    }

    public Date getValue() {
        return (Date) getObjectValue();
    }

    public void setValue(Date date) {
        setObjectValue(date);
    }
}
