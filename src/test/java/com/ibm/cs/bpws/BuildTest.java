/*
 * Checks three separate pieces: XPath evaluation with and without a context document, the process
 * factory's default implementation and its error for an unknown class name, and the alarm
 * scheduler's ringing and shutdown. Each test builds its own objects, so they share no state and
 * run in any order.
 */
package com.ibm.cs.bpws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.bpws.BPWSException;
import com.ibm.bpws.factory.BPWSFactory;
import com.ibm.cs.bpws.model.BPWSProcessImpl;
import com.ibm.cs.bpws.util.alarm.AlarmScheduler;
import com.ibm.cs.bpws.util.xpath.XPathUtils;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class BuildTest {
    @Test
    public void xpathEvaluatesExpressionsAgainstNothingOrADocument() throws Exception {
        // A null context still evaluates an expression that reads no nodes, so "1 + 2" yields the
        // number 3.0.
        assertEquals(3.0, XPathUtils.eval(null, "1 + 2").num(), 0);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new org.xml.sax.InputSource(new java.io.StringReader("<a><b>1</b><b>2</b></a>")));
        assertEquals("2", XPathUtils.evalToString(doc, "string(//b[2])"));
        try {
            // The number 1 must not be turned into a boolean; the test passes only if
            // evalToBoolean throws IllegalArgumentException.
            XPathUtils.evalToBoolean(null, "1");
            fail("a number is not a boolean");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void factoryMakesModelProcessesAndRejectsUnknownImplementations() throws Exception {
        assertTrue(BPWSFactory.newInstance().newBPWSProcess() instanceof BPWSProcessImpl);
        try {
            BPWSFactory.newInstance("no.such.Factory");
            fail("unknown factory class");
        } catch (BPWSException e) {
            // The configuration failure is recognised by the prefix of its message, so changing
            // that text breaks this check.
            assertTrue(e.getMessage().startsWith("CONFIGURATION_ERROR"));
        }
    }

    @Test
    public void anAlarmForAPassedDateRingsOnceAndStopEndsTheIdleScheduler() throws Exception {
        // A Vector is used because the callback adds to it from the scheduler's thread while the
        // test thread reads its size.
        List rung = new Vector();
        AlarmScheduler scheduler = new AlarmScheduler(rung::add);
        // The date is one second in the past, so the alarm is due at once; the 300 ms sleep gives
        // the service thread time to ring it exactly once.
        scheduler.scheduleAlarm(new Date(System.currentTimeMillis() - 1000));
        Thread.sleep(300);
        assertEquals(1, rung.size());
        scheduler.stop();
        // The private field serviceThread is read by reflection, the only way here to see whether
        // stop ended the thread, so renaming that field breaks this test.
        java.lang.reflect.Field thread = AlarmScheduler.class.getDeclaredField("serviceThread");
        thread.setAccessible(true);
        ((Thread) thread.get(scheduler)).join(2000);
        assertFalse(((Thread) thread.get(scheduler)).isAlive());
    }
}
