package com.ibm.cs.bpws.parser;

import com.ibm.bpws.model.BPWSProcess;
import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.Containers;
import com.ibm.bpws.model.Definition;
import com.ibm.bpws.model.Flow;
import com.ibm.bpws.model.From;
import com.ibm.bpws.model.Partner;
import com.ibm.bpws.model.Partners;
import com.ibm.bpws.model.Sequence;
import com.ibm.wsdl.util.xml.DOMUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

public class ParserUtils
{
  /**
   * get a container from the process
   * @param process
   * @param containerName
   * @return Container
   * @see com.ibm.bpws.model.Container
   */
  public static Container getContainer(BPWSProcess process,
                                       String containerName) {
    // Returns null when the process has no containers. A null containerName throws
    // NullPointerException as soon as there is at least one container. The first container with a
    // matching name wins.
    Containers containers = process.getContainers();
    if ( containers == null ) return ( null );
    Iterator i = containers.getContainers().iterator();
    while ( i.hasNext() ){
      Container c = (Container)i.next();
      if ( containerName.equals(c.getName()) ) return ( c );
    }
    return ( null );
  }

  /**
   * get a partner from the process
   * @param process
   * @param partnerName
   * @return Partner
   * @see com.ibm.bpws.model.Partner
   */
  public static Partner getPartner(BPWSProcess process, String partnerName) {
    // Same rules as getContainer: null when there are no partners, and the first match by name
    // wins.
    Partners partners = process.getPartners();
    if ( partners == null ) return ( null );
    Iterator i = partners.getPartners().iterator();
    while ( i.hasNext() ){
      Partner p = (Partner)i.next();
      if ( partnerName.equals(p.getName()) ) return ( p );
    }
    return ( null );
  }

  /**
   * get the list of property QNames from a whitespace separated string
   * @param startNode
   * @param props
   * @return List
   * @throws IllegalArgumentException
   */
  public static List getPropertyQNameList(Node startNode, String props)
      throws IllegalArgumentException {
    // Splits on whitespace: spaces, tabs, newlines, carriage returns and form feeds. A null props
    // throws NullPointerException. An empty or blank string gives an empty list. A single
    // unresolvable token throws, and no partial list is returned.
    StringTokenizer st = new StringTokenizer(props);
    List l = new ArrayList();

    while (st.hasMoreTokens()) {
      String prop = st.nextToken();
      QName qn = getQNameFromString(startNode, prop);

      l.add(qn);
    }
    return l;
  }

  /**
   * get the QName seen at a given node
   * @param startNode
   * @param value
   * @return QName
   * @throws IllegalArgumentException
   */
  public static QName getQNameFromString(Node startNode, String value)
      throws IllegalArgumentException {
    // Only the first colon splits the value. For example, "tns:orderId" gives prefix "tns" and
    // local part "orderId". With no colon, index is -1, the prefix is null and the local part is
    // the whole string.
    int index = value.indexOf(':');
    String valuePrefix = (index != -1) ? value.substring(0, index) : null;
    String valueLocalPart = value.substring(index + 1);
    String valueNamespaceURI =
        DOMUtils.getNamespaceURIFromPrefix(startNode, valuePrefix);

    // A prefix whose namespace cannot be found from startNode makes the call throw instead of
    // returning a QName without a namespace.
    if (valueNamespaceURI != null) {
      return new QName(valueNamespaceURI, valueLocalPart);
    }
    else {
      throw new IllegalArgumentException("Unable to determine namespace of '" +
                                         ( valuePrefix != null ?
                                          (valuePrefix + ":") : "") +
                                         valueLocalPart + "'.");
    }
  }

  /**
   * check for a null value
   * @param o
   * @return boolean
   */
  public static boolean isNull(Object o) {
    return o == null;
  }

  /**
   * check if the parent object is a flow or sequence
   * @param parent
   * @return boolean
   */
  public static boolean isParentFlowOrSequence(Object parent) {
    return parent instanceof Sequence || parent instanceof Flow;
  }

  public static void setLiteralValue(From from, NodeIterator ni) {
    // Only the first node of the iterator is read. If it is not an Element, including when the
    // iterator is empty, the literal value is left untouched.
    Node n = ni.nextNode();
    Element e = (n instanceof Element) ? (Element) n : null;
    if ( e != null ) {
      from.setLiteralValue(e);
    }
  }

  public static void setTransformInlinedDefinition(Definition def, NodeIterator ni) {
    // Same rule as setLiteralValue: the first node is used only when it is an Element.
    Node n = ni.nextNode();
    Element e = (n instanceof Element) ? (Element) n : null;
    if ( e != null ) {
      def.setInlinedDefinition(e);
    }
  }

}
