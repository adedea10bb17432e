/*
 * Runs processes for the control, link, fault and compensation activities on the hosted engine and
 * compares the described replies. Each test deploys a process together with test.wsdl, using
 * HostTest's deploy and send, then sends a and b to the run operation of testPT. One test compiles
 * two processes with a single compiler and looks at the compiled tree directly. The host is made
 * anew for each test and its gateway is destroyed afterwards, so no deployment carries over.
 */
package com.ibm.cs.bpws.runtime;

import static com.ibm.cs.bpws.runtime.container.HostTest.deploy;
import static com.ibm.cs.bpws.runtime.container.HostTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.cs.bpws.compiler.BPWSCompiler;
import com.ibm.cs.bpws.parser.BPWSParser;
import com.ibm.cs.bpws.runtime.container.BPWSContainerProcessService;
import com.ibm.cs.bpws.runtime.container.HostTest;

import examples.GatewayHost;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Each activity group run through the hosted engine. */
public class ActivitiesTest {
    static final String DIR = "src/test/resources/processes/";

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh host, and
     * stopHost destroys its gateway.
     */
    GatewayHost host = new GatewayHost();

    @After
    public void stopHost() {
        host.gateway.destroy();
    }

    /**
     * Sends the two values as parts a and b of the run operation and returns the reply described
     * as text, or "error: ..." if the gateway throws.
     */
    String run(String a, String b) throws Exception {
        return send(host, "testPT", "run", "a", a, "b", b);
    }

    @Test
    public void sequenceSwitchWhileAndTerminate() throws Exception {
        deploy(host, DIR + "test.wsdl", DIR + "control.bpel");
        assertEquals("reply\n  result = 3.0\n  reason = positive", run("3", "1"));
        assertEquals("reply\n  result = 6.0\n  reason = positive", run("5", "2"));
        // the first switch takes case a = 0, the second its only case
        assertEquals("reply\n  result = 0.0\n  reason = big b", run("0", "200"));
        // no case of the second switch matches, and it has no otherwise
        assertEquals("reply\n  result = 0.0\n  reason = zero", run("0", "1"));
        assertEquals("fault without a message", run("-1", "1"));
    }

    @Test
    public void linksOrderTheFlowAndSuppressedJoinFailuresPassDeadPathsOn() throws Exception {
        deploy(host, DIR + "test.wsdl", DIR + "links.bpel");
        assertEquals("reply\n  result = 4.0\n  reason = summed", run("3", "1"));
        assertEquals("reply\n  result = 0.0\n  reason = none", run("3", "-1"));
    }

    @Test
    public void anUnsuppressedJoinFailureIsAFault() throws Exception {
        // The attribute is changed by plain text replacement, so it takes effect only when
        // links.bpel writes it exactly as suppressJoinFailure="yes"; otherwise the copy is
        // identical to the original.
        String process = new String(Files.readAllBytes(new File(DIR + "links.bpel").toPath()), "UTF-8")
            .replace("suppressJoinFailure=\"yes\"", "suppressJoinFailure=\"no\"");
        // The changed process goes to a temporary file because deploy takes a path; the file is
        // deleted when the JVM exits.
        File copy = File.createTempFile("links", ".bpel");
        copy.deleteOnExit();
        Files.write(copy.toPath(), process.getBytes("UTF-8"));
        deploy(host, DIR + "test.wsdl", copy.getPath());
        assertEquals("reply\n  result = 4.0\n  reason = summed", run("3", "1"));
        assertEquals("reply\n  result = 0.0\n  reason = join failure", run("-3", "1"));
    }

    @Test
    public void aProcessWithoutSuppressionIsNotWrappedAfterOneWithIt() throws Exception {
        // One compiler instance compiles both processes, so anything it keeps from compiling
        // links.bpel could show up in how control.bpel is compiled.
        BPWSCompiler compiler = new BPWSCompiler();
        compiler.compileBPWS(BPWSParser.readBPWS(null, new File(DIR + "links.bpel").toURI().toURL()));
        BPWSProcessRT control = compiler.compileBPWS(
            BPWSParser.readBPWS(null, new File(DIR + "control.bpel").toURI().toURL()));
        assertTrue(control.getChildren().get(0) instanceof SequenceRT);
    }

    @Test
    public void faultsAreCaughtByNameOrByCatchAllOrEndTheInstance() throws Exception {
        deploy(host, DIR + "test.wsdl", DIR + "faults.bpel");
        assertEquals("reply\n  reason = no fault", run("1", "1"));
        assertEquals("reply\n  reason = a is negative", run("-1", "1"));
        assertEquals("reply\n  reason = caught by catchAll", run("0", "1"));
        assertEquals("fault without a message", run("1", "-1"));
    }

    @Test
    public void compensateRunsTheNamedScopesHandlerOrAllInReverseOrder() throws Exception {
        BPWSContainerProcessService service = deploy(host, DIR + "test.wsdl", DIR + "compensate.bpel");
        // first completed twice, so its handler runs once on each saved state
        assertEquals(List.of("undoFirst", "undoFirst"), compensations(service, "one"));
        assertEquals(List.of("undoSecond", "undoFirst", "undoFirst"), compensations(service, "all"));
    }

    /** The compensation handlers that ran, in order, for an instance of the given id. */
    List compensations(BPWSContainerProcessService service, String id) throws Exception {
        // The instance is started first, and the monitor is attached before stop is sent, so the
        // compensation handlers that run during stop are heard.
        send(host, "racePT", "start", "id", id);
        HostTest.Heard heard = new HostTest.Heard();
        new Monitor(service.getCompiledModel()).addListener(heard);
        assertEquals("reply\n  winner = done", send(host, "racePT", "stop", "id", id));
        // The 300 ms sleep gives the monitor's thread time to deliver the events that follow the
        // reply.
        Thread.sleep(300);
        List ran = new ArrayList();
        for (Object h : heard.toArray())
            if (((String) h).matches("completed undo[A-Za-z]*")) ran.add(((String) h).substring(10));
        return ran;
    }
}
