/*
 * Turns a BPWS process model into BPEL4WS XML text, walking the partners, containers, correlation
 * sets, handlers and then the activity tree, recursing through nested activities. The body is
 * first gathered in a list of lines, each carrying its own indent, because the process element's
 * namespace declarations are only known once every qualified name in the body has been given a
 * prefix. Each model object printed is entered in a LineTracker under the line where its element
 * starts in the final output. An element that ends up with nothing inside it is rewritten as
 * self-closing when it is closed. A Printer instance serves a single printProcess call, and its
 * lines, prefixes and indent are never reset.
 */
package com.ibm.cs.bpws.parser;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.Assign;
import com.ibm.bpws.model.BPWSProcess;
import com.ibm.bpws.model.CaseClause;
import com.ibm.bpws.model.CatchAll;
import com.ibm.bpws.model.CatchFault;
import com.ibm.bpws.model.Compensate;
import com.ibm.bpws.model.CompensationHandler;
import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.Copy;
import com.ibm.bpws.model.Correlation;
import com.ibm.bpws.model.CorrelationSet;
import com.ibm.bpws.model.Correlations;
import com.ibm.bpws.model.Empty;
import com.ibm.bpws.model.FaultHandlers;
import com.ibm.bpws.model.Flow;
import com.ibm.bpws.model.From;
import com.ibm.bpws.model.Invoke;
import com.ibm.bpws.model.Link;
import com.ibm.bpws.model.OnAlarm;
import com.ibm.bpws.model.OnMessage;
import com.ibm.bpws.model.Partner;
import com.ibm.bpws.model.Pick;
import com.ibm.bpws.model.Receive;
import com.ibm.bpws.model.Reply;
import com.ibm.bpws.model.Scope;
import com.ibm.bpws.model.Sequence;
import com.ibm.bpws.model.Source;
import com.ibm.bpws.model.SwitchBlock;
import com.ibm.bpws.model.Target;
import com.ibm.bpws.model.Terminate;
import com.ibm.bpws.model.Throw;
import com.ibm.bpws.model.To;
import com.ibm.bpws.model.Wait;
import com.ibm.bpws.model.While;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * Prints a process model back as BPEL4WS 1.0 XML, and records for each model object printed the
 * line on which its element starts.
 */
public class Printer
{
  /**
   * The default namespace of the output. Qualified names in this namespace print with the prefix
   * bpws, which is declared on the process element only once it has been used.
   */
  static final String BPWS_NS = "http://schemas.xmlsoap.org/ws/2002/07/business-process/";

  /**
   * The lines of the model objects printed, in the order printed; line 1 is the process element.
   */
  public static class LineTracker
  {
    /**
     * Keys are model objects and values are Integer lines. A LinkedHashMap keeps the order of
     * first insertion, so an object printed twice keeps its first place in the order but takes the
     * later line.
     */
    Map lineNumberMap = new LinkedHashMap();

    public Map getLineNumberMap()
    {
      // Returns the tracker's own map rather than a copy, so callers see it as it is filled and
      // can change it.
      return lineNumberMap;
    }
  }

  public static LineTracker createLineTracker()
  {
    return new LineTracker();
  }

  /**
   * Prints the process to out, and flushes it.
   */
  public static void printProcess(BPWSProcess process, PrintWriter out, LineTracker lineTracker)
  {
    // A null tracker is replaced by a fresh one, and the caller then has no way to reach the
    // recorded lines.
    Printer printer = new Printer(lineTracker == null ? createLineTracker() : lineTracker);
    // The process is recorded before the body is printed because its head is the first line of the
    // output.
    printer.tracker.lineNumberMap.put(process, new Integer(1));
    // The body is printed first, since the process element declares the prefixes it uses.
    printer.indent = "  ";
    printer.printBody(process);
    StringBuffer head = new StringBuffer("<process");
    attr(head, "name", process.getName());
    attr(head, "targetNamespace", process.getTargetNamespace());
    attr(head, "queryLanguage", process.getQueryLanguage());
    attr(head, "expressionLanguage", process.getExpressionLanguage());
    // Boolean settings print as yes or no, and null settings are left out.
    attr(head, "suppressJoinFailure", process.getSuppressJoinFailure());
    attr(head, "enableInstanceCompensation", process.getEnableInstanceCompensation());
    attr(head, "abstractProcess", process.getAbstractProcess());
    attr(head, "containerAccessSerializable", process.getContainerAccessSerializable());
    attr(head, "xmlns", BPWS_NS);
    // Declares every namespace that qname prefixed while the body was printed, in the order each
    // was first seen, bpws included when it was used.
    Iterator i = printer.prefixes.entrySet().iterator();
    while (i.hasNext())
    {
      Map.Entry e = (Map.Entry) i.next();
      attr(head, "xmlns:" + e.getValue(), (String) e.getKey());
    }
    // The head line goes out before the buffered body, so the line numbers recorded from 2 upward
    // match the output.
    out.println(head.append(">"));
    for (i = printer.lines.iterator(); i.hasNext();)
      out.println(i.next());
    out.println("</process>");
    out.flush();
  }

  private final LineTracker tracker;
  /**
   * Body lines without line ends, each already indented for its depth.
   */
  private final List lines = new ArrayList();
  /**
   * Maps a namespace URI to its prefix, in the order of first use.
   */
  private final Map prefixes = new LinkedHashMap();
  /**
   * Grows by two spaces in open and shrinks by two in close, so every open must be matched by one
   * close.
   */
  private String indent = "";
  /** The index in lines of the element opened last, while nothing has been printed inside it. */
  private int emptyOpen = -1;

  private Printer(LineTracker tracker)
  {
    this.tracker = tracker;
  }

  private void printBody(BPWSProcess process)
  {
    // Each section is printed only when the model has it, in this order: partners, containers,
    // correlationSets, faultHandlers, compensationHandler, then the activity.
    if (process.getPartners() != null)
    {
      open(process.getPartners(), "partners", null);
      for (Iterator i = process.getPartners().getPartners().iterator(); i.hasNext();)
      {
        Partner p = (Partner) i.next();
        StringBuffer a = new StringBuffer();
        attr(a, "name", p.getName());
        attr(a, "serviceLinkType", p.getServiceLinkType());
        attr(a, "myRole", p.getMyRole());
        attr(a, "partnerRole", p.getPartnerRole());
        empty(p, "partner", a);
      }
      close("partners");
    }
    if (process.getContainers() != null)
    {
      open(process.getContainers(), "containers", null);
      for (Iterator i = process.getContainers().getContainers().iterator(); i.hasNext();)
      {
        Container c = (Container) i.next();
        StringBuffer a = new StringBuffer();
        attr(a, "name", c.getName());
        attr(a, "messageType", c.getMessageType());
        empty(c, "container", a);
      }
      close("containers");
    }
    if (process.getCorrelationSets() != null)
    {
      open(process.getCorrelationSets(), "correlationSets", null);
      for (Iterator i = process.getCorrelationSets().getCorrelationSets().iterator(); i.hasNext();)
      {
        CorrelationSet s = (CorrelationSet) i.next();
        StringBuffer a = new StringBuffer();
        attr(a, "name", s.getName());
        if (s.getProperties() != null)
        {
          StringBuffer props = new StringBuffer();
          // Joins the properties with spaces, e.g. {urn:a}id and {urn:a}date give "ns1:id
          // ns1:date" when urn:a is the first namespace seen. An empty list still prints
          // properties="".
          for (Iterator j = s.getProperties().iterator(); j.hasNext();)
            props.append(props.length() > 0 ? " " : "").append(qname((QName) j.next()));
          attr(a, "properties", props.toString());
        }
        empty(s, "correlationSet", a);
      }
      close("correlationSets");
    }
    printFaultHandlers(process.getFaultHandlers());
    printCompensationHandler(process.getCompensationHandler());
    printActivity(process.getActivity());
  }

  private void printFaultHandlers(FaultHandlers handlers)
  {
    if (handlers == null)
      return;
    open(handlers, "faultHandlers", null);
    printCatches(handlers.getCatchFaults(), handlers.getCatchAll());
    close("faultHandlers");
  }

  private void printCatches(List catches, CatchAll catchAll)
  {
    // The list of catches is iterated without a null check, and all catch elements come before any
    // catchAll.
    for (Iterator i = catches.iterator(); i.hasNext();)
    {
      CatchFault c = (CatchFault) i.next();
      StringBuffer a = new StringBuffer();
      attr(a, "faultName", c.getFaultName());
      attr(a, "faultContainer", name(c.getFaultContainer()));
      // The fault container is printed by its name only.
      printWrapped(c, "catch", a, c.getActivity());
    }
    if (catchAll != null)
    {
      printWrapped(catchAll, "catchAll", null, catchAll.getActivity());
    }
  }

  private void printCompensationHandler(CompensationHandler handler)
  {
    if (handler != null)
      printWrapped(handler, "compensationHandler", null, handler.getActivity());
  }

  private void printActivity(Activity act)
  {
    if (act == null)
      return;
    // Every kind of activity gets name, joinCondition and suppressJoinFailure first, then the
    // attributes of its own kind.
    StringBuffer a = new StringBuffer();
    attr(a, "name", act.getName());
    attr(a, "joinCondition", act.getJoinCondition());
    attr(a, "suppressJoinFailure", act.getSuppressJoinFailure());
    String tag;
    if (act instanceof Receive)
    {
      Receive r = (Receive) act;
      tag = "receive";
      messaging(a, r.getPartner(), r.getPortType(), r.getOperation(), r.getContainer());
      attr(a, "createInstance", r.getCreateInstance());
    }
    else if (act instanceof Reply)
    {
      Reply r = (Reply) act;
      tag = "reply";
      messaging(a, r.getPartner(), r.getPortType(), r.getOperation(), r.getContainer());
      attr(a, "faultName", r.getFaultName());
    }
    else if (act instanceof Invoke)
    {
      Invoke v = (Invoke) act;
      tag = "invoke";
      // Invoke passes no container here because it names inputContainer and outputContainer
      // instead.
      messaging(a, v.getPartner(), v.getPortType(), v.getOperation(), null);
      attr(a, "inputContainer", name(v.getInputContainer()));
      attr(a, "outputContainer", name(v.getOutputContainer()));
    }
    else if (act instanceof Throw)
    {
      Throw t = (Throw) act;
      tag = "throw";
      attr(a, "faultName", t.getFaultName());
      attr(a, "faultContainer", name(t.getFaultContainer()));
    }
    else if (act instanceof Wait)
    {
      tag = "wait";
      attr(a, "for", ((Wait) act).getForExpr());
      attr(a, "until", ((Wait) act).getUntil());
    }
    else if (act instanceof While)
    {
      tag = "while";
      attr(a, "condition", ((While) act).getCondition());
    }
    else if (act instanceof Pick)
    {
      tag = "pick";
      attr(a, "createInstance", ((Pick) act).getCreateInstance());
    }
    else if (act instanceof Scope)
    {
      tag = "scope";
      attr(a, "containerAccessSerializable", ((Scope) act).getContainerAccessSerializable());
    }
    else if (act instanceof Compensate)
    {
      tag = "compensate";
      Scope s = ((Compensate) act).getScope();
      // Compensate names its scope by the scope's name, and with no scope the attribute is left
      // out.
      attr(a, "scope", s == null ? null : s.getName());
    }
    else if (act instanceof Assign)
      tag = "assign";
    else if (act instanceof Sequence)
      tag = "sequence";
    else if (act instanceof Flow)
      tag = "flow";
    else if (act instanceof SwitchBlock)
      tag = "switch";
    else if (act instanceof Terminate)
      tag = "terminate";
    else if (act instanceof Empty)
      tag = "empty";
    else
      tag = "activity";
    // Inside the element come targets, then sources, then the content of the kind. getTargets and
    // getSources are iterated without a null check.
    open(act, tag, a);
    for (Iterator i = act.getTargets().iterator(); i.hasNext();)
    {
      Target t = (Target) i.next();
      StringBuffer ta = new StringBuffer();
      attr(ta, "linkName", linkName(t.getLink()));
      empty(t, "target", ta);
    }
    for (Iterator i = act.getSources().iterator(); i.hasNext();)
    {
      Source s = (Source) i.next();
      StringBuffer sa = new StringBuffer();
      attr(sa, "linkName", linkName(s.getLink()));
      attr(sa, "transitionCondition", s.getTransitionCondition());
      empty(s, "source", sa);
    }
    printContent(act);
    close(tag);
  }

  /** What an activity holds beside its standard elements. */
  private void printContent(Activity act)
  {
    // Kinds not listed here, such as throw or wait, print nothing inside, so close folds their
    // element into a self-closing one unless it has targets or sources.
    if (act instanceof Receive)
      printCorrelations(((Receive) act).getCorrelations());
    else if (act instanceof Reply)
      printCorrelations(((Reply) act).getCorrelations());
    else if (act instanceof Invoke)
    {
      Invoke v = (Invoke) act;
      printCorrelations(v.getCorrelations());
      printCatches(v.getCatchFaults(), v.getCatchAll());
      printCompensationHandler(v.getCompensationHandler());
    }
    else if (act instanceof Assign)
    {
      for (Iterator i = ((Assign) act).getCopies().iterator(); i.hasNext();)
        printCopy((Copy) i.next());
    }
    else if (act instanceof Sequence)
      printActivities(((Sequence) act).getActivities());
    else if (act instanceof Flow)
    {
      Flow f = (Flow) act;
      if (f.getLinks() != null)
      {
        open(f.getLinks(), "links", null);
        for (Iterator i = f.getLinks().getLinks().iterator(); i.hasNext();)
        {
          Link l = (Link) i.next();
          StringBuffer la = new StringBuffer();
          attr(la, "name", l.getName());
          empty(l, "link", la);
        }
        close("links");
      }
      printActivities(f.getActivities());
    }
    else if (act instanceof SwitchBlock)
    {
      SwitchBlock s = (SwitchBlock) act;
      for (Iterator i = s.getCaseClauses().iterator(); i.hasNext();)
      {
        CaseClause c = (CaseClause) i.next();
        StringBuffer ca = new StringBuffer();
        attr(ca, "condition", c.getCondition());
        printWrapped(c, "case", ca, c.getActivity());
      }
      if (s.getOtherwise() != null)
      {
        printWrapped(s.getOtherwise(), "otherwise", null, s.getOtherwise().getActivity());
      }
    }
    else if (act instanceof While)
      printActivity(((While) act).getActivity());
    else if (act instanceof Pick)
    {
      Pick p = (Pick) act;
      for (Iterator i = p.getOnMessages().iterator(); i.hasNext();)
      {
        OnMessage m = (OnMessage) i.next();
        StringBuffer ma = new StringBuffer();
        messaging(ma, m.getPartner(), m.getPortType(), m.getOperation(), m.getContainer());
        // Opened by hand rather than through printWrapped because correlations come before the one
        // activity.
        open(m, "onMessage", ma);
        printCorrelations(m.getCorrelations());
        printActivity(m.getActivity());
        close("onMessage");
      }
      for (Iterator i = p.getOnAlarms().iterator(); i.hasNext();)
      {
        OnAlarm al = (OnAlarm) i.next();
        StringBuffer aa = new StringBuffer();
        attr(aa, "for", al.getForExpr());
        attr(aa, "until", al.getUntil());
        printWrapped(al, "onAlarm", aa, al.getActivity());
      }
    }
    else if (act instanceof Scope)
    {
      Scope s = (Scope) act;
      printFaultHandlers(s.getFaultHandlers());
      printCompensationHandler(s.getCompensationHandler());
      printActivity(s.getActivity());
    }
  }

  /** An element that holds just one activity. */
  private void printWrapped(Object obj, String tag, StringBuffer attrs, Activity act)
  {
    // With a null activity nothing is printed inside, and the element closes itself.
    open(obj, tag, attrs);
    printActivity(act);
    close(tag);
  }

  private void printActivities(List activities)
  {
    for (Iterator i = activities.iterator(); i.hasNext();)
      printActivity((Activity) i.next());
  }

  private void printCorrelations(Correlations correlations)
  {
    if (correlations == null)
      return;
    open(correlations, "correlations", null);
    for (Iterator i = correlations.getCorrelations().iterator(); i.hasNext();)
    {
      Correlation c = (Correlation) i.next();
      StringBuffer a = new StringBuffer();
      attr(a, "set", c.getSet());
      attr(a, "initiation", c.getInitiation());
      attr(a, "pattern", c.getPattern());
      empty(c, "correlation", a);
    }
    close("correlations");
  }

  private void printCopy(Copy copy)
  {
    // from is printed before to. A copy with neither of them becomes <copy/>.
    open(copy, "copy", null);
    From from = copy.getFrom();
    if (from != null)
    {
      StringBuffer a = new StringBuffer();
      copyEnd(a, from.getContainer(), from.getPart(), from.getQuery(), from.getProperty(), from.getPartner());
      attr(a, "serviceReference", from.getServiceReference());
      attr(a, "expression", from.getExpression());
      attr(a, "opaque", from.getOpaque());
      // A literal value turns from into an element that holds the serialized XML; without one,
      // from is self-closing.
      if (from.getLiteralValue() == null)
        empty(from, "from", a);
      else
      {
        open(from, "from", a);
        printElement(from.getLiteralValue());
        close("from");
      }
    }
    To to = copy.getTo();
    if (to != null)
    {
      StringBuffer a = new StringBuffer();
      copyEnd(a, to.getContainer(), to.getPart(), to.getQuery(), to.getProperty(), to.getPartner());
      empty(to, "to", a);
    }
    close("copy");
  }

  private void copyEnd(StringBuffer a, Container c, String part, String query, QName property, Partner partner)
  {
    attr(a, "container", name(c));
    attr(a, "part", part);
    attr(a, "query", query);
    attr(a, "property", property);
    attr(a, "partner", partner == null ? null : partner.getName());
  }

  private void printElement(Element el)
  {
    try
    {
      Transformer serializer = TransformerFactory.newInstance().newTransformer();
      serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter text = new StringWriter();
      serializer.transform(new DOMSource(el), new StreamResult(text));
      // Splits the serializer output on either line ending so that every line gets the current
      // indent.
      String[] split = text.toString().split("\r?\n");
      for (int i = 0; i < split.length; i++)
        lines.add(indent + split[i]);
    }
    catch (Exception e)
    {
      // A serializer failure leaves an XML comment in the output instead of ending the whole
      // print.
      lines.add(indent + "<!-- literal value could not be printed: " + e.getMessage() + " -->");
    }
  }

  private void messaging(StringBuffer a, Partner partner, QName portType, String operation, Container c)
  {
    attr(a, "partner", partner == null ? null : partner.getName());
    attr(a, "portType", portType);
    attr(a, "operation", operation);
    attr(a, "container", name(c));
  }

  private static String name(Container c)
  {
    return c == null ? null : c.getName();
  }

  private static String linkName(Link link)
  {
    return link == null ? null : link.getName();
  }

  private void open(Object obj, String tag, StringBuffer attrs)
  {
    start(obj, tag, attrs, ">");
    // Remembers this line so that close can fold the element if nothing is added after it.
    emptyOpen = lines.size() - 1;
    indent += "  ";
  }

  private void empty(Object obj, String tag, StringBuffer attrs)
  {
    // Does not change the indent or emptyOpen. It adds a line, though, so a pending empty open is
    // no longer the last line.
    start(obj, tag, attrs, "/>");
  }

  private void start(Object obj, String tag, StringBuffer attrs, String end)
  {
    lines.add(indent + "<" + tag + (attrs == null ? "" : attrs.toString()) + end);
    // The process element is line 1, so the body's first line is line 2.
    tracker.lineNumberMap.put(obj, new Integer(lines.size() + 1));
  }

  private void close(String tag)
  {
    // Indent is trimmed first, so the closing tag lines up with its opening tag.
    indent = indent.substring(2);
    // True only when the open line is still the last one, e.g. "  <partners>" with no partner in
    // it becomes "  <partners/>". The substring drops the final '>'.
    if (emptyOpen == lines.size() - 1)
    {
      // Nothing was printed inside: the element closes itself.
      String open = (String) lines.remove(emptyOpen);
      lines.add(open.substring(0, open.length() - 1) + "/>");
    }
    else
      lines.add(indent + "</" + tag + ">");
    // Reset so that an enclosing close never folds: after open A, open B and close B, emptyOpen is
    // -1, so closing A prints </A>.
    emptyOpen = -1;
  }

  private void attr(StringBuffer a, String name, QName value)
  {
    if (value != null)
      attr(a, name, qname(value));
  }

  /** A prefixed name; each namespace gets a prefix ns1, ns2, ... declared on the process. */
  private String qname(QName value)
  {
    String ns = value.getNamespaceURI();
    // A name with no namespace prints as its bare local part and needs no declaration.
    if (ns == null || ns.length() == 0)
      return value.getLocalPart();
    // The bpws prefix is fixed. Any other namespace looks up its prefix.
    String prefix = BPWS_NS.equals(ns) ? "bpws" : (String) prefixes.get(ns);
    // A new prefix is numbered by the map's size plus one; once bpws has been entered, the first
    // other namespace becomes ns2, not ns1.
    if (prefix == null)
      prefixes.put(ns, prefix = "ns" + (prefixes.size() + 1));
    else if (prefix.equals("bpws") && !prefixes.containsKey(ns))
      prefixes.put(ns, prefix);
    return prefix + ":" + value.getLocalPart();
  }

  private static void attr(StringBuffer a, String name, Boolean value)
  {
    // Boolean.TRUE prints as "yes" and Boolean.FALSE as "no".
    if (value != null)
      attr(a, name, value.booleanValue() ? "yes" : "no");
  }

  private static void attr(StringBuffer a, String name, String value)
  {
    // Null values add nothing, which is how optional attributes are left out.
    if (value == null)
      return;
    a.append(' ').append(name).append("=\"");
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      // Escapes &, <, > and the double quote that delimits the value. Every other character, line
      // breaks included, is copied as it is.
      switch (c)
      {
        case '&': a.append("&amp;"); break;
        case '<': a.append("&lt;"); break;
        case '>': a.append("&gt;"); break;
        case '"': a.append("&quot;"); break;
        default: a.append(c);
      }
    }
    a.append('"');
  }
}
