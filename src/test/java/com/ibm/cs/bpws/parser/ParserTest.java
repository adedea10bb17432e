/*
 * Reads the sample process through the parser and checks the model, the printer with its line
 * tracking, the validator and the parser's errors. Processes are read through one of two entry
 * points, a URL or a stream, and printed with Printer, which gives the text that several tests
 * compare. One test clears the parser's private static transformer by reflection, which affects
 * every later read in the same JVM. Sample files are found by paths relative to the working
 * directory, so the tests must run from the project root.
 */
package com.ibm.cs.bpws.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.bpws.model.Assign;
import com.ibm.bpws.model.BPWSProcess;
import com.ibm.bpws.model.Copy;
import com.ibm.bpws.model.Flow;
import com.ibm.bpws.model.Invoke;
import com.ibm.bpws.model.Link;
import com.ibm.bpws.model.Receive;
import com.ibm.bpws.model.Sequence;
import com.ibm.bpws.model.Source;
import com.ibm.bpws.model.Target;
import com.ibm.cs.bpws.compiler.BPWSCompiler;
import com.ibm.cs.bpws.runtime.BPWSProcessRT;
import com.ibm.cs.bpws.runtime.BPWSRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Map;

import javax.xml.namespace.QName;

import org.junit.Test;

public class ParserTest {
    static final File CONSTRUCTS = new File("samples/constructs.bpel");
    static final String TNS = "urn:samples:constructs";

    /**
     * Passes a null stream so that the parser reads from the URL. The checked
     * MalformedURLException is wrapped in an unchecked one, so callers, including the reader
     * threads' lambdas, need no throws clause.
     */
    static BPWSProcess read(File f) {
        try {
            return BPWSParser.readBPWS(null, f.toURI().toURL());
        } catch (java.net.MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The tracker may be null, as most callers pass, when only the printed text is wanted.
     */
    static String print(BPWSProcess process, Printer.LineTracker tracker) {
        StringWriter out = new StringWriter();
        Printer.printProcess(process, new PrintWriter(out), tracker);
        return out.toString();
    }

    @Test
    public void readsActivitiesPartnersContainersAndLinks() {
        BPWSProcess p = read(CONSTRUCTS);
        assertEquals("constructs", p.getName());
        assertEquals(2, p.getPartners().getPartners().size());
        assertEquals(3, p.getContainers().getContainers().size());
        Sequence main = (Sequence) p.getActivity();
        assertEquals(5, main.getActivities().size());
        Receive start = (Receive) main.getActivities().get(0);
        // assertSame shows that the parser resolves the container and partner names to the very
        // objects declared on the process, not to equal copies.
        assertSame(p.getContainers().getContainers().get(0), start.getContainer());
        assertSame(p.getPartners().getPartners().get(0), start.getPartner());
        assertEquals(new QName(TNS, "orderPT"), start.getPortType());
        assertEquals(Boolean.TRUE, start.getCreateInstance());
        assertEquals(Boolean.TRUE, ((com.ibm.bpws.model.Correlation) start.getCorrelations().getCorrelations().get(0)).getInitiation());

        Flow work = (Flow) main.getActivities().get(1);
        Link checked = (Link) work.getLinks().getLinks().get(0);
        Invoke check = (Invoke) work.getActivities().get(0);
        // The source of the invoke and the target of the assign must both be the one Link object
        // declared on the flow, which is how the two activities are joined.
        assertSame(checked, ((Source) check.getSources().get(0)).getLink());
        Assign fill = (Assign) work.getActivities().get(2);
        assertSame(checked, ((Target) fill.getTargets().get(0)).getLink());
        // The third copy's from holds a literal element, checked by its local name only.
        Copy literal = (Copy) fill.getCopies().get(2);
        assertEquals("status", literal.getFrom().getLiteralValue().getLocalName());
        assertEquals("/order/id", ((Copy) fill.getCopies().get(0)).getTo().getQuery());
        // The correlation set's properties come back as a list of QNames in the order they are
        // declared.
        assertEquals(java.util.Arrays.asList(new QName(TNS, "orderId"), new QName(TNS, "customer")),
            ((com.ibm.bpws.model.CorrelationSet) p.getCorrelationSets().getCorrelationSets().get(0)).getProperties());
    }

    @Test
    public void printsTheProcessBackWithTheLineOfEachObject() throws Exception {
        BPWSProcess p = read(CONSTRUCTS);
        Printer.LineTracker tracker = Printer.createLineTracker();
        String printed = print(p, tracker);
        String[] lines = printed.split("\n");
        Map lineNumbers = tracker.getLineNumberMap();
        // The process object maps to 1, so the tracker's line numbers are 1-based; below, 1 is
        // subtracted to index the array of split lines.
        assertEquals(Integer.valueOf(1), lineNumbers.get(p));
        Object reply = ((Sequence) p.getActivity()).getActivities().get(4);
        assertTrue(lines[((Integer) lineNumbers.get(reply)).intValue() - 1].trim().startsWith("<reply name=\"done\""));
        // What is printed reads back into a process that prints the same.
        BPWSProcess again = BPWSParser.readBPWS(new ByteArrayInputStream(printed.getBytes("UTF-8")));
        // The reparsed process is printed without a tracker; equal text shows that printing and
        // reading lose nothing from this sample.
        assertEquals(printed, print(again, null));
    }

    @Test
    public void streamAndUrlGiveTheSameModelAndItCompiles() throws Exception {
        BPWSProcess fromStream = BPWSParser.readBPWS(new FileInputStream(CONSTRUCTS));
        // Both are printed without trackers, so any difference in the model between the stream and
        // URL readers shows up as different text.
        assertEquals(print(read(CONSTRUCTS), null), print(fromStream, null));
        BPWSProcessRT rt = new BPWSCompiler().compileBPWS(fromStream);
        assertNotNull(rt);
    }

    @Test
    public void processesReadAtTheSameTimeKeepTheirOwnContent() throws Exception {
        // The expected texts are printed on the test thread before any reader starts, so each
        // thread compares against a result read by one thread alone.
        File[] files = {CONSTRUCTS, new File("samples/bad.bpel")};
        String[] printed = {print(read(files[0]), null), print(read(files[1]), null)};
        // A Vector lets four threads add to one list without further locking.
        java.util.List<String> wrong = new java.util.Vector<>();
        Thread[] readers = new Thread[4];
        for (int i = 0; i < readers.length; i++) {
            // i % 2 alternates the two files, so two threads read each file at the same time, each
            // ten times.
            int which = i % 2;
            readers[i] = new Thread(() -> {
                for (int n = 0; n < 10; n++) {
                    try {
                        if (!printed[which].equals(print(read(files[which]), null)))
                            wrong.add(files[which].getName());
                    } catch (RuntimeException e) {
                        wrong.add(e.toString());
                    }
                }
            });
            readers[i].start();
        }
        for (Thread reader : readers)
            reader.join();
        // Comparing with "[]" makes any mismatch or exception appear in the failure message.
        assertEquals("[]", wrong.toString());
    }

    @Test
    public void validatorAcceptsAGoodProcessAndReportsMistakes() throws Exception {
        assertEquals(0, Validator.validateBPWS(read(CONSTRUCTS)).size());
        // validateBPWS returns a map whose values are lists of messages; the expected text shows a
        // single list holding both problems of bad.bpel.
        Collection errors = Validator.validateBPWS(read(new File("samples/bad.bpel"))).values();
        assertEquals("[[Target link never in activity answer is undefined, "
            + "Reply activity answer does not specify a valid container]]", errors.toString());
        // The first partner and the first container reference are both undeclared, read by a
        // new stylesheet, as in a program that reads one process.
        java.lang.reflect.Field transformer = BPWSParser.class.getDeclaredField("transformer");
        // The field is static, so setting it to null changes the parser for every later read in
        // this JVM, not only the read below.
        transformer.setAccessible(true);
        transformer.set(null, null);
        errors = Validator.validateBPWS(BPWSParser.readBPWS(new ByteArrayInputStream((
            "<process name='broken' targetNamespace='urn:s' xmlns:s='urn:s'"
            + " xmlns='http://schemas.xmlsoap.org/ws/2002/07/business-process/'>"
            + "<partners><partner name='buyer' serviceLinkType='s:l' myRole='r'/></partners>"
            + "<containers><container name='cart' messageType='s:m'/></containers><sequence>"
            + "<receive name='take' partner='seller' portType='s:p' operation='o' container='basket'"
            + " createInstance='yes'/>"
            + "<reply name='give' partner='buyer' portType='s:p' operation='o' container='invoice'/>"
            + "</sequence></process>").getBytes()))).values();
        // A TreeSet sorts and merges the messages from every list, so the assertion does not
        // depend on the order of the map or of its lists.
        java.util.Set<Object> messages = new java.util.TreeSet<>();
        for (Object list : errors)
            messages.addAll((Collection) list);
        assertEquals("[Receive activity take does not specify a valid container, "
            + "Receive activity take does not specify a valid partner, "
            + "Reply activity give does not specify a valid container]", messages.toString());
    }

    @Test
    public void parserErrorsNameTheirCause() throws Exception {
        // The three sources fail at three stages: a file that cannot be opened, well-formed XML
        // that is not a process and fails in the XSLT step, and XML that is cut off and cannot be
        // parsed.
        expectError(new File("samples/missing.bpel"), "Error during I/O");
        expectError("<notAProcess/>", "error from XSLT");
        expectError("<process", "Problem parsing");
    }

    /**
     * A File goes through the URL reader and a String through the stream reader. Either must throw
     * BPWSRuntimeException whose message contains the expected phrase; any other exception
     * propagates and fails the test.
     */
    static void expectError(Object source, String message) throws Exception {
        try {
            if (source instanceof File)
                read((File) source);
            else
                BPWSParser.readBPWS(new ByteArrayInputStream(((String) source).getBytes("UTF-8")));
            // fail throws an AssertionError, which the catch below does not take, so a missing
            // error is reported.
            fail("no error for " + source);
        } catch (BPWSRuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }
}
