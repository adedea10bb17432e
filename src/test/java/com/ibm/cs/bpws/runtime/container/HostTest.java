/*
 * Hosts the engine on the gateway and checks deployment, correlation, invoke with faults, wait,
 * pick, the bus and the monitor end to end. deploy and send are public static so that
 * ActivitiesTest drives the host the same way; Heard is the listener both classes attach to a
 * Monitor. Every test gets a new GatewayHost whose gateway is destroyed afterwards. Partner
 * mapping always follows deployment, because each test maps "calculator" right after deploying.
 */
package com.ibm.cs.bpws.runtime.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.cs.bpws.model.FromImpl;
import com.ibm.cs.bpws.runtime.Monitor;
import com.ibm.cs.bpws.runtime.bus.BPWSBus;
import com.ibm.cs.bpws.runtime.events.FaultEvent;
import com.ibm.cs.bpws.runtime.events.FaultListener;
import com.ibm.cs.bpws.runtime.events.LifecycleEvent;
import com.ibm.cs.bpws.runtime.events.LifecycleListener;
import com.ibm.cs.bpws.runtime.events.LinkEvent;
import com.ibm.cs.bpws.runtime.events.LinkListener;
import com.ibm.cs.bpws.runtime.events.ReplyEvent;
import com.ibm.cs.bpws.runtime.events.ReplyListener;
import com.ibm.wsgw.WSGWException;
import com.ibm.wsgw.partners.CalculatorService;
import com.ibm.wsif.WSIFJROMPart;
import com.ibm.wsif.WSIFMessage;
import com.ibm.wsif.util.WSIFDefaultMessage;

import examples.GatewayHost;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.namespace.QName;

import org.junit.After;
import org.junit.Test;

/** The engine hosted on the gateway stand-in, joined as the example joins them. */
public class HostTest {
    static final String DIR = "src/test/resources/processes/";
    /**
     * The namespace is written in braces so that QName.valueOf(TNS + portType) gives a qualified
     * port type name.
     */
    static final String TNS = "{urn:test:account}";

    GatewayHost host = new GatewayHost();

    @After
    public void stopHost() {
        host.gateway.destroy();
    }

    /**
     * Deploys from files by URL and then maps the partner "calculator" to the calculator service,
     * so every process deployed this way can invoke it.
     */
    public static BPWSContainerProcessService deploy(GatewayHost host, String wsdl, String process) throws Exception {
        BPWSContainerProcessService s = host.deploy(new File(wsdl).toURI().toURL(), new File(process).toURI().toURL());
        host.mapPartners(Collections.singletonMap("calculator", CalculatorService.SERVICE));
        return s;
    }

    /** Sends PART, VALUE pairs and describes what came back. */
    public static String send(GatewayHost host, String portType, String operation, String... parts) throws Exception {
        WSIFMessage in = new WSIFDefaultMessage();
        // Arguments are read in pairs, for example ("a", "7", "b", "2") makes parts a = 7 and b =
        // 2; an odd count throws ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < parts.length; i += 2)
            in.setPart(parts[i], new WSIFJROMPart(GatewayHost.value(parts[i], parts[i + 1])));
        try {
            return GatewayHost.describe(host.send("client", QName.valueOf(TNS + portType), operation, in));
        } catch (WSGWException e) {
            return "error: " + e.getMessage();
        }
    }

    @Test
    public void deployedFromStreamsAProcessAssignsInvokesAndReplies() throws Exception {
        String dir = "samples/quote/";
        // The service is built from two open streams and registered with deployed, which takes the
        // stream path instead of the URL one used by deploy.
        host.deployed(new BPWSContainerProcessService(host.gateway, host.gateway.getFlowManager(),
            new FileInputStream(dir + "quote.wsdl"), new FileInputStream(dir + "quote.bpel")));
        host.mapPartners(Collections.singletonMap("calculator", CalculatorService.SERVICE));
        WSIFMessage in = new WSIFDefaultMessage();
        in.setPart("order", new WSIFJROMPart(GatewayHost.value("order",
            "<order><item>pen</item><quantity>4</quantity><price>1.25</price></order>")));
        assertEquals("reply\n  item = pen\n  total = 5.0\n  status = accepted",
            GatewayHost.describe(host.send("client", QName.valueOf("{urn:samples:quote}quotePT"), "quote", in)));
    }

    @Test
    public void aWsdlMustHaveExactlyOneService() throws Exception {
        String defs = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' targetNamespace='urn:x'>";
        // A definitions element with no service and one with two services must both be refused
        // with a WSGWException.
        expectDeployError(defs + "</definitions>", "must have one 'service' element - none found");
        expectDeployError(defs + "<service name='a'/><service name='b'/></definitions>", "more than one 'service'");
    }

    /**
     * Only the WSDL varies; the constructor must throw a WSGWException whose message contains the
     * given text.
     */
    void expectDeployError(String wsdl, String message) throws Exception {
        try {
            new BPWSContainerProcessService(host.gateway, host.gateway.getFlowManager(),
                new ByteArrayInputStream(wsdl.getBytes("UTF-8")), new FileInputStream(DIR + "wait.bpel"));
            fail("deployed " + wsdl);
        } catch (WSGWException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void correlationLeadsAMessageToItsInstanceOnly() throws Exception {
        deploy(host, DIR + "test.wsdl", DIR + "account.bpel");
        // Two instances are opened with ids A1 and B2; the deposit for A1 brings it from 10.5 to
        // 14.5 and leaves B2 at 1.0.
        assertEquals("reply\n  amount = 10.5", send(host, "accountPT", "open", "id", "A1", "amount", "10.5"));
        assertEquals("reply\n  amount = 1.0", send(host, "accountPT", "open", "id", "B2", "amount", "1.0"));
        assertEquals("reply\n  amount = 14.5", send(host, "accountPT", "deposit", "deposit",
            "<deposit><account>A1</account><amount>4</amount></deposit>"));
        // No instance was opened for C3, so the deposit reaches none and the gateway reports it as
        // an error.
        assertTrue(send(host, "accountPT", "deposit", "deposit",
            "<deposit><account>C3</account><amount>4</amount></deposit>").contains("Neither a flow instance"));
        // A deposit without an account gives the message nothing to correlate with, so it is
        // refused in the same way.
        assertTrue(send(host, "accountPT", "notify", "deposit", "<deposit/>").contains("Neither a flow instance"));
    }

    @Test
    public void invokeUsesThePartnersReplyAndItsFaultReachesTheFaultHandler() throws Exception {
        deploy(host, DIR + "test.wsdl", DIR + "divide.bpel");
        // 7 divided by 2 returns 3.5 through the partner; dividing by 0 ends in the fault
        // handler's reason instead of a result.
        assertEquals("reply\n  result = 3.5", send(host, "divPT", "divide", "a", "7", "b", "2"));
        assertEquals("reply\n  reason = cannot divide 1.0 by zero", send(host, "divPT", "divide", "a", "1", "b", "0"));
    }

    @Test
    public void waitForADurationDelaysTheReply() throws Exception {
        deploy(host, DIR + "test.wsdl", DIR + "wait.bpel");
        long start = System.currentTimeMillis();
        assertEquals("reply\n  amount = 2.0", send(host, "accountPT", "open", "id", "W", "amount", "2.0"));
        // send returns only once the reply arrives, so the elapsed time shows that the reply
        // waited at least one second.
        assertTrue(System.currentTimeMillis() - start >= 1000);
    }

    @Test
    public void pickTakesTheBranchOfWhicheverComesFirst() throws Exception {
        deploy(host, DIR + "test.wsdl", DIR + "race.bpel");
        // For "fast" the stop message arrives before the alarm; for "slow" no stop is sent and the
        // 1.5-second sleep lets the alarm win.
        send(host, "racePT", "start", "id", "fast");
        assertEquals("reply\n  winner = message", send(host, "racePT", "stop", "id", "fast"));
        assertEquals("reply\n  winner = message won", send(host, "racePT", "status", "id", "fast"));
        send(host, "racePT", "start", "id", "slow");
        Thread.sleep(1500);
        assertEquals("reply\n  winner = alarm won", send(host, "racePT", "status", "id", "slow"));
    }

    @Test
    public void theBusTakesRequestsWhileOneRuns() throws Exception {
        FromImpl sum = new FromImpl();
        sum.setExpression("1 + 2");
        // The first request's callback blocks for up to five seconds on the latch; the 200 ms
        // sleep lets it start before the second request is sent.
        CountDownLatch release = new CountDownLatch(1);
        BPWSBus bus = new BPWSBus(1);
        bus.getValueToAssign(sum, null, null, (data, value) -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        }, "slow");
        Thread.sleep(200);
        long start = System.currentTimeMillis();
        bus.getValueToAssign(sum, null, null, (data, value) -> { }, "next");
        // The second request must return within two seconds, so getValueToAssign does not wait for
        // the blocked callback to finish.
        assertTrue(System.currentTimeMillis() - start < 2000);
        // The latch is released before destroy so the first callback stops waiting and the bus can
        // shut down.
        release.countDown();
        bus.destroy();
    }

    /** What a monitor's listener heard, in order. */
    public static class Heard extends java.util.Vector
            implements LifecycleListener, LinkListener, FaultListener, ReplyListener {
        public void activityActivated(LifecycleEvent e) { }
        public void activityCompleted(LifecycleEvent e) { add("completed " + e.getSource().getName()); }
        public void activityDisabled(LifecycleEvent e) { }
        public void activityEnabled(LifecycleEvent e) { }
        public void activityRevived(LifecycleEvent e) { }
        public void activityRunning(LifecycleEvent e) { }
        public void linkActivated(LinkEvent e) { add("link"); }
        public void linkDeactivated(LinkEvent e) { add("link"); }
        public void faultThrown(FaultEvent e) { add("fault " + e.getName().getLocalPart()); }
        public void replyRequested(ReplyEvent e) { add("reply"); }
    }

    @Test
    public void aMonitorHearsLifecycleLinkFaultAndReplyEvents() throws Exception {
        BPWSContainerProcessService service = deploy(host, DIR + "test.wsdl", DIR + "race.bpel");
        send(host, "racePT", "start", "id", "watched");
        Monitor monitor = new Monitor(service.getCompiledModel());
        Heard heard = new Heard();
        monitor.addListener(heard);
        // an interrupt while the monitor waits for events does not end its thread
        java.lang.reflect.Field thread = Monitor.class.getDeclaredField("monitorThread");
        thread.setAccessible(true);
        ((Thread) thread.get(monitor)).interrupt();
        send(host, "racePT", "stop", "id", "watched");
        send(host, "racePT", "status", "id", "watched");
        // "completed null" is the completion of an activity whose name is null.
        List expected = List.of("completed null", "link", "fault finished", "reply");
        // Events arrive on the monitor's thread, so the test polls up to 50 times at 100 ms, about
        // five seconds, before asserting.
        for (int i = 0; i < 50 && !heard.containsAll(expected); i++)
            Thread.sleep(100);
        assertTrue(heard.toString(), heard.containsAll(expected));
    }
}
