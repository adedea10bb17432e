/* Example host: does the part of the web-services gateway that hosts the engine, which can't be
 * had here. It deploys processes on the gateway stand-in, maps the partners they invoke, and
 * sends them requests read from a file. */
package examples;

import com.ibm.bpws.model.Partner;
import com.ibm.cs.bpws.runtime.container.BPWSContainerProcessService;
import com.ibm.jrom.JROMType;
import com.ibm.jrom.JROMValue;
import com.ibm.jrom.factory.JROMFactory;
import com.ibm.jrom.util.ConvertorUtils;
import com.ibm.wsgw.WSGWException;
import com.ibm.wsgw.WSGateway;
import com.ibm.wsgw.partners.CalculatorService;
import com.ibm.wsif.WSIFJROMPart;
import com.ibm.wsif.WSIFMessage;
import com.ibm.wsif.WSIFRequest;
import com.ibm.wsif.WSIFResponse;
import com.ibm.wsif.util.WSIFDefaultMessage;
import com.ibm.wsif.util.WSIFJavaPart;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.PortType;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import samples.apachesoap.JROMDOMConvertor;

/**
 * Holds one gateway and the processes deployed on it. The services list keeps deploy order, and
 * both mapPartners and send walk it in that order.
 */
public class GatewayHost {
    public final WSGateway gateway = new WSGateway();
    /**
     * A raw list of BPWSContainerProcessService; only deployed() adds to it.
     */
    public final List services = new ArrayList();

    /** The gateway starts with the calculator partner service deployed. */
    public GatewayHost() {
        // The calculator is deployed before any process, so processes can be mapped to it.
        gateway.deployService(new CalculatorService());
    }

    public BPWSContainerProcessService deploy(URL wsdl, URL process) throws WSGWException {
        // Builds the service from this gateway and its flow manager, then initializes, deploys and
        // records it through deployed.
        return deployed(new BPWSContainerProcessService(gateway, gateway.getFlowManager(), wsdl, process));
    }

    public BPWSContainerProcessService deployed(BPWSContainerProcessService service) {
        // The service is initialized on the gateway before it is deployed there, and only then
        // recorded for lookup.
        service.initialize(gateway);
        gateway.deployService(service);
        services.add(service);
        return service;
    }

    /** Maps each partner that a deployed process invokes to the service named for it. */
    public void mapPartners(Map serviceByPartner) {
        for (Iterator s = services.iterator(); s.hasNext();) {
            BPWSContainerProcessService service = (BPWSContainerProcessService) s.next();
            // Partners with no entry in the map stay unmapped. If two processes share a partner
            // name, both are mapped to the same service.
            for (Iterator p = service.getInvocationPartners(); p.hasNext();) {
                String name = ((Partner) p.next()).getName();
                if (serviceByPartner.containsKey(name)) {
                    service.mapPartner(name, (QName) serviceByPartner.get(name));
                }
            }
        }
    }

    /** Sends a request to the deployed process that offers the port type. */
    public WSIFResponse send(String partner, QName portType, String operation, WSIFMessage in)
            throws WSGWException {
        QName target = null;
        // The first deployed process whose WSDL defines the port type wins, and the loop stops as
        // soon as a target is set. A port type that is referenced but undefined is skipped.
        for (Iterator s = services.iterator(); s.hasNext() && target == null;) {
            BPWSContainerProcessService service = (BPWSContainerProcessService) s.next();
            PortType pt = service.getWSDL().getPortType(portType);
            if (pt != null && !pt.isUndefined()) target = service.getServiceQName();
        }
        if (target == null) throw new WSGWException("No deployed process offers " + portType);
        WSIFMessage context = new WSIFDefaultMessage();
        // The partner and port type travel in the request's context message under the keys
        // bpws.partner and bpws.portType, alongside the incoming message.
        context.setPart("bpws.partner", new WSIFJavaPart(partner));
        context.setPart("bpws.portType", new WSIFJavaPart(portType));
        WSIFRequest request = new WSIFRequest(target);
        request.setOperationName(operation);
        request.setContextMessage(context);
        request.setIncomingMessage(in);
        // The response is built with the same target and operation and is filled by
        // gateway.process.
        WSIFResponse response = new WSIFResponse(target);
        response.setOperationName(operation);
        gateway.process(request, response);
        return response;
    }

    /**
     * A part value from its text: XML for a complex value; else an integer, a decimal, true or
     * false, or a string.
     */
    public static JROMValue value(String name, String text) throws Exception {
        text = text.trim();
        // After trimming, a leading '<' means XML, which is parsed namespace-aware and converted
        // to a complex JROM value.
        if (text.startsWith("<")) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element el = f.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
            return new JROMDOMConvertor().DOM2JROM(el);
        }
        Object v = text;
        // "42" gives an Integer, "-3.5" and ".5" give a Double, and "5." stays a string because a
        // digit must follow the point. "True" stays a string since only lowercase is matched.
        if (text.matches("-?\\d+")) v = Integer.valueOf(text);
        else if (text.matches("-?\\d*\\.\\d+")) v = Double.valueOf(text);
        else if (text.equals("true") || text.equals("false")) v = Boolean.valueOf(text);
        // The JROM type is chosen from the Java class of v, and the part name becomes the value's
        // name.
        return ConvertorUtils.createSimpleJrom(JROMFactory.newInstance(),
            ConvertorUtils.getJROMType(v.getClass()), v, null, name);
    }

    /** A part's value as text: a simple value as it is, a complex one as XML. */
    public static String text(Object value) throws Exception {
        // Anything other than a complex JROM value goes through String.valueOf, simple JROM values
        // after unwrapping, so null prints "null".
        if (!(value instanceof JROMValue) || ((JROMValue) value).getJROMType() != JROMType.JROM_COMPLEX_VALUE)
            return String.valueOf(value instanceof JROMValue ? ConvertorUtils.getSimpleJROMObject((JROMValue) value) : value);
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        t.transform(new DOMSource(new JROMDOMConvertor().JROM2DOM((JROMValue) value)), new StreamResult(out));
        return out.toString();
    }

    /** What came back for a request: the reply's parts, the fault, or that it was one-way. */
    public static String describe(WSIFResponse response) throws Exception {
        WSIFMessage m = response.getIsFault() ? response.getFaultMessage() : response.getOutgoingMessage();
        // A reply that is not a fault and has no outgoing message is taken to be one-way.
        if (!response.getIsFault() && m == null) return "one-way: no reply";
        StringBuffer b = new StringBuffer(response.getIsFault() ? "fault" : "reply");
        if (m == null) return b.append(" without a message").toString();
        if (m.getName() != null) b.append(' ').append(m.getName());
        for (Iterator i = m.getPartNames(); i.hasNext();) {
            String part = (String) i.next();
            b.append("\n  ").append(part).append(" = ").append(text(m.getPart(part).getJavaValue()));
        }
        return b.toString();
    }

    /**
     * Sends the requests of a file and prints what comes back. A request is a line
     * "PARTNER PORTTYPE-QNAME OPERATION" and then a line "PART = VALUE" for each part; a blank
     * line ends it, and lines starting with # are comments.
     */
    public void sendAll(BufferedReader requests, PrintStream out) throws Exception {
        // Works as a small state machine: head is null between requests, and while head is set the
        // lines are collected as parts into in.
        String line;
        String[] head = null;
        WSIFMessage in = null;
        while (true) {
            line = requests.readLine();
            // Comment lines are skipped anywhere, even inside a request, and they do not end it.
            if (line != null && line.trim().startsWith("#")) continue;
            // A blank line or the end of the file sends the pending request, so the last request
            // needs no blank line after it.
            if (line == null || line.trim().length() == 0) {
                if (head != null) {
                    out.println("request " + String.join(" ", head));
                    try {
                        out.println(describe(send(head[0], QName.valueOf(head[1]), head[2], in)));
                    } catch (WSGWException e) {
                        // Gateway errors are printed and reading goes on with the next request;
                        // any other exception ends sendAll.
                        out.println("error: " + e.getMessage());
                    }
                    head = null;
                }
                if (line == null) return;
            } else if (head == null) {
                head = line.trim().split("\\s+");
                // The three fields are split on white space, e.g. "client {urn:calc}CalcPT add";
                // the second field is read with QName.valueOf.
                if (head.length != 3) throw new IOException("Not PARTNER PORTTYPE OPERATION: " + line);
                in = new WSIFDefaultMessage();
            } else {
                // The split is at the first '=', so the value may hold more of them: "x = a=b"
                // gives part x with the value "a=b".
                int eq = line.indexOf('=');
                if (eq < 0) throw new IOException("Not PART = VALUE: " + line);
                String part = line.substring(0, eq).trim();
                in.setPart(part, new WSIFJROMPart(value(part, line.substring(eq + 1))));
            }
        }
    }

    /** GatewayHost [-partner NAME=SERVICE-QNAME]... WSDL PROCESS [WSDL PROCESS]... REQUESTS */
    public static void main(String[] args) throws Exception {
        Map partners = new HashMap();
        int i = 0;
        // -partner options must come first, and parsing stops at the first argument that is not
        // one; e.g. "-partner calc={urn:calc}CalcService" maps calc to that QName.
        for (; i + 1 < args.length && args[i].equals("-partner"); i += 2) {
            int eq = args[i + 1].indexOf('=');
            partners.put(args[i + 1].substring(0, eq), QName.valueOf(args[i + 1].substring(eq + 1)));
        }
        // What remains must be an odd count of at least 3, the WSDL and process pairs plus the
        // requests file; e.g. 5 means two processes.
        if (args.length - i < 3 || (args.length - i) % 2 == 0) {
            System.err.println("Usage: GatewayHost [-partner NAME=SERVICE-QNAME]... WSDL PROCESS [WSDL PROCESS]... REQUESTS");
            System.exit(1);
        }
        GatewayHost host = new GatewayHost();
        int status = 0;
        try {
            // The loop stops before the last argument, so i ends on the requests file.
            for (; i < args.length - 1; i += 2) {
                host.deploy(new File(args[i]).toURI().toURL(), new File(args[i + 1]).toURI().toURL());
            }
            host.mapPartners(partners);
            host.sendAll(new BufferedReader(new FileReader(args[i])), System.out);
        } catch (WSGWException e) {
            // A gateway error while deploying or sending sets status 1. Other exceptions leave
            // main.
            System.out.println("error: " + e.getMessage());
            status = 1;
        }
        // Instances still waiting for messages keep their threads; the host ends them all.
        System.exit(status);
    }
}
