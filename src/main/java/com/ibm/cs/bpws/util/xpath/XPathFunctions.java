/*
 * Connects an activity's container data to Xalan XPath evaluation. It evaluates expressions on
 * behalf of an activity, serves XPath functions that read container parts and link status, and
 * computes the value that a copy from a From to a To produces. The static activity field is the
 * shared state. evalToBoolean, eval and evalToString set it for the length of one evaluation, so
 * methods that take no activity argument, such as getContainerData and getLinkStatus, read it from
 * there. Part values are JROMValues: JROMDOMConvertor turns them into DOM elements so XPath can
 * run over them, and turns the results back afterwards. Lookup errors become
 * IllegalArgumentException messages built by printMethodInvocation.
 */
package com.ibm.cs.bpws.util.xpath;

import com.ibm.bpws.model.From;
import com.ibm.bpws.model.To;
import com.ibm.cs.bpws.runtime.ActivityRT;
import com.ibm.cs.bpws.runtime.BPWSRuntimeException;
import com.ibm.cs.bpws.runtime.Constants;
import com.ibm.cs.bpws.runtime.ContainerRT;
import com.ibm.jrom.JROMException;
import com.ibm.jrom.JROMType;
import com.ibm.jrom.JROMValue;
import com.ibm.jrom.factory.JROMFactory;
import com.ibm.jrom.util.ConvertorUtils;
import com.ibm.wsif.WSIFMessage;
import com.ibm.wsif.WSIFPart;

import javax.xml.transform.TransformerException;

import org.apache.xalan.extensions.ExpressionContext;
import org.apache.xpath.XPathContext;
import org.apache.xpath.objects.XBoolean;
import org.apache.xpath.objects.XBooleanStatic;
import org.apache.xpath.objects.XNodeSetForDOM;
import org.apache.xpath.objects.XNumber;
import org.apache.xpath.objects.XObject;
import org.apache.xpath.objects.XString;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

import samples.apachesoap.JROMDOMConvertor;

public class XPathFunctions
{
	/**
	 * The activity whose containers and links getContainerData and getLinkStatus read. It is null
	 * until it is set, and each eval wrapper restores the value it found once its evaluation ends.
	 */
	private static ActivityRT activity = null;
	
	/**
	 * Clones the given <code>JROMValue</code>, but gives it the namespace URI and
	 * local part of the given <code>toVal</code>.
	 */
	public static JROMValue cloneJROMValue(JROMValue fromValue, JROMValue toVal)
		throws IllegalArgumentException
	{
		try
		{
			JROMFactory factory = JROMFactory.newInstance();
			// The renaming and conversion below act on the value returned by copyJROMInstance, not
			// on fromValue.
			JROMValue fromValCopy = factory.copyJROMInstance(fromValue);
			fromValCopy.setNameNamespace(toVal.getNameNamespace());
			fromValCopy.setNameLocalPart(toVal.getNameLocalPart());
			// If the copy of fromValue is a Double and the target is another
			// numeric type, convert it to the target type.
			JROMType jromFromType = fromValCopy.getJROMType();
			JROMType jromToType = toVal.getJROMType();
			// Only a double source is converted. For example, a double 3.7 aimed at an integer
			// target becomes Integer 3, because intValue truncates. For any other target type
			// (string, boolean and so on), fromValObj stays null and the renamed double copy is
			// returned as it is.
			if (jromFromType == JROMType.JROM_DOUBLE_VALUE &&
				jromToType != JROMType.JROM_DOUBLE_VALUE)
			{
				Double fromValDouble = (Double)ConvertorUtils.getSimpleJROMObject(fromValCopy);
				Object fromValObj = null;
				if (jromToType == JROMType.JROM_INTEGER_VALUE)
					fromValObj = new Integer(fromValDouble.intValue());
				else if (jromToType == JROMType.JROM_FLOAT_VALUE)
					fromValObj = new Float(fromValDouble.floatValue());
				else if (jromToType == JROMType.JROM_SHORT_VALUE)
					fromValObj = new Short(fromValDouble.shortValue());
				else if (jromToType == JROMType.JROM_LONG_VALUE)
					fromValObj = new Long(fromValDouble.longValue());					
				if (fromValObj != null)
					fromValCopy = ConvertorUtils.createSimpleJrom(
						factory, jromToType, fromValObj, fromValCopy.getNameNamespace(),
						fromValCopy.getNameLocalPart());
			}
			return fromValCopy;
		}
		catch (JROMException e)
		{
			// JROM failures reach the caller as IllegalArgumentException, carrying only the
			// exception text.
			throw new IllegalArgumentException(e.toString());
		}
	}

	/**
	 * Synchronized so that two evaluations cannot overwrite each other's activity in the static
	 * field. The earlier activity is put back after the evaluation, even one that throws.
	 */
	public synchronized static boolean evalToBoolean(ActivityRT activity, String xpathExpr)
		throws TransformerException, IllegalArgumentException, BPWSRuntimeException
	{
		ActivityRT oldActivity = XPathFunctions.activity;
		XPathFunctions.activity = activity;
		try
		{
			// The null context node makes XPathUtils evaluate against its empty document, so the
			// expression sees activity data only through functions.
			return XPathUtils.evalToBoolean(null, xpathExpr);
		}
		finally
		{
			XPathFunctions.activity = oldActivity;
		}
	}

	/**
	 * Same activity swap as evalToBoolean, for an expression of any type.
	 */
	private synchronized static XObject eval(ActivityRT activity, String xpathExpr)
		throws TransformerException
	{
		ActivityRT oldActivity = XPathFunctions.activity;
		XPathFunctions.activity = activity;
		try
		{
			return XPathUtils.eval(null, xpathExpr);
		}
		finally
		{
			XPathFunctions.activity = oldActivity;
		}
	}

	/**
	 * Same activity swap as evalToBoolean. XPathUtils throws IllegalArgumentException unless the
	 * result is an XPath string.
	 */
	public synchronized static String evalToString(ActivityRT activity, String xpathExpr)
		throws TransformerException, IllegalArgumentException, BPWSRuntimeException
	{
		ActivityRT oldActivity = XPathFunctions.activity;
		XPathFunctions.activity = activity;
		try
		{
			return XPathUtils.evalToString(null, xpathExpr);
		}
		finally
		{
			XPathFunctions.activity = oldActivity;
		}
	}

	/**
	 * Runs xpathExpr over the DOM form of jromValue and converts the first element it selects back
	 * to a JROMValue. Any result that is not an element ends in IllegalArgumentException.
	 */
	public static JROMValue evaluateQuery(
		JROMValue jromValue, String xpathExpr, JROMDOMConvertor convertor)
		throws IllegalArgumentException, TransformerException
	{
		Element el = evaluateQueryToElement(null, jromValue, xpathExpr,
			convertor);
		return convertor.DOM2JROM(el);
	}
	
	/**
	 * When el is non-null it is the context and jromValue is ignored, which lets getDataToCopy
	 * query a DOM it then edits. Only the first node of a node-set is examined and extra nodes are
	 * ignored. A first node that is not an element, or a number, string or boolean result, is an
	 * error.
	 */
	private static Element evaluateQueryToElement(
		Element el, JROMValue jromValue, String xpathExpr,
		JROMDOMConvertor convertor)
		throws IllegalArgumentException, TransformerException
	{
		try
		{
			if (el == null)
				el = convertor.JROM2DOM(jromValue);
			XObject xobject = XPathUtils.eval(el, xpathExpr);
			int type = xobject.getType();
			Element ret = null;
			if (type == XObject.CLASS_NODESET)
			{
				NodeIterator nl = xobject.nodeset();
				Node node = nl.nextNode();
				if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
					ret = (Element) node;
			}
			if (ret != null)
				return ret;
			throw new IllegalArgumentException("XPath expression '" +
				xpathExpr + "' does not evaluate to an element.");
		}
		catch (JROMException e)
		{
			throw new IllegalArgumentException(e.toString());
		}
	}
	
	public static ActivityRT getActivity()
	{
		return activity;
	}
	
	public static XObject getContainerData(
		ExpressionContext exprContext, String containerName, String partName, String locationPath) throws IllegalArgumentException, TransformerException, BPWSRuntimeException
	{
		// Uses the static activity field, so this only works while an activity is set.
		// getWSIFMessage rejects a null activity, container name or part name, and a missing
		// container or message.
		JROMValue partValue = getPartValue("getContainerData",
			new String[] {containerName, partName, locationPath},
			activity, containerName, partName);
		Object o = null;
		try
		{
			JROMDOMConvertor convertor =
				new JROMDOMConvertor();
			Element el = convertor.JROM2DOM(partValue);
			Node node = null;
			XObject xobject = null;
			// A null locationPath selects the part's root element itself.
			if (locationPath == null)
				node = el;
			else
			{
				xobject = XPathUtils.eval(el, locationPath);
				int type = xobject.getType();
				if (type == XObject.CLASS_NODESET)
				{
					NodeIterator nl = xobject.nodeset();
					node = nl.nextNode();
					// Exactly one node must be selected. Zero nodes, or two or more, raise a
					// BPWSRuntimeException carrying the selection-failure fault QName. A result
					// that is not a node-set leaves node null and is returned unchanged further
					// down.
					if (node == null || nl.nextNode() != null)
					{
						String msg = "In " +
							printMethodInvocation("getContainerData",
								new String[] {containerName, partName,
									locationPath})
							+ ", locationPath '" + locationPath +
							"' selected a nodeSet of size other than one.";
						BPWSRuntimeException e = new BPWSRuntimeException(msg);
						e.setFaultQName(Constants.SELECTION_FAILURE_FAULT_QNAME);
						throw e;
					}
				}
			}
			if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
			{
				JROMValue val = convertor.DOM2JROM((Element) node);
				try
				{
					// Simple values map to XNumber, XString or XBoolean. If getSimpleJROMObject
					// rejects a complex value, o stays null and the fallbacks below apply.
					Object obj = ConvertorUtils.getSimpleJROMObject(val);
					if (obj instanceof Number)
						o = new XNumber((Number) obj);
					else if (obj instanceof String)
						o = new XString((String) obj);
					else if (obj instanceof Boolean)
						o = new XBoolean((Boolean) obj);
					else
						o = new XObject(obj);
				}
				catch (IllegalArgumentException e)
				{
					// ignore since the returned JROMValue perhaps does not
					// contain a simple JROM object
				}
			}
			if (o == null)
			{
				// With a locationPath, the XObject the query returned is passed back. Without one,
				// the whole part element is wrapped as a node-set.
				if (xobject != null)
					o = xobject;
				else
				{
					XPathContext xctxt = null;
					// The XPathContext of the calling expression is reused when Xalan supplies
					// one; otherwise a new context is created.
					if (exprContext instanceof XPathContext.XPathExpressionContext)
					{
						XPathContext.XPathExpressionContext
							xpathExprContext =
								(XPathContext.XPathExpressionContext)
									exprContext;
						xctxt = xpathExprContext.getXPathContext();
					}					
					else
						xctxt = new XPathContext();
					o = new XNodeSetForDOM(el, xctxt);
				}
			}
		}
		catch (JROMException e)
		{
			throw new IllegalArgumentException(e.toString());
		}
		return (XObject) o;
	}
	
	/**
	 * The data that will ultimately be put into to.
	 * @param from the <code>From</code>
	 * @param to the <code>To</code>
	 * @return the data to copy, based on the <code>From</code> and possibly the
	 *  <code>To</code>
	 */
	public static Object getDataToCopy(ActivityRT activity, From from, To to)
		throws IllegalArgumentException, TransformerException
	{
		// A literal is copied as it is. With no expression, data comes from the container and
		// part, optionally narrowed by a query. Otherwise the expression is evaluated against the
		// empty document.
		String expression = from.getExpression();
		Object ret = null;
		JROMDOMConvertor convertor = null;
		try
		{
			convertor = new JROMDOMConvertor();
		}
		catch (JROMException e)
		{
			throw new IllegalArgumentException(e.toString());
		}
		// A literal takes precedence over both the expression and the container/part fields.
		if (from.getLiteralValue() != null)
			// a literal element is the value itself
			ret = convertor.DOM2JROM(from.getLiteralValue());
		else if (expression == null)
		{
			String containerName = from.getContainer().getName();
			String partName = from.getPart();
			String query = from.getQuery();		
			ContainerRT container = activity.getContainer(containerName);
			WSIFMessage message = container.getMessage();
			// Without a part name the whole WSIFMessage is returned. It is not a JROMValue, so the
			// To-query step at the end is skipped for it.
			if (partName != null)
			{
				WSIFPart part = message.getPart(partName);
				JROMValue partValue = (JROMValue) part.getJavaValue();
				if (query != null)
					ret = evaluateQuery(partValue, query, convertor);
				else
					// entire part
					ret = partValue;
			}
			else
				// entire WSIFMessage
				ret = message;
		}
		else
		{
			// Evaluated with this activity swapped into the static field, against the empty
			// document.
			XObject xobject = eval(activity, expression);
			Object result = xobject.object();
			// An XBooleanStatic result is replaced by a Boolean built from bool(), so the class
			// given to getJROMType below is Boolean.
			if (result instanceof XBooleanStatic)
				result = new Boolean(xobject.bool());
			int xtype = xobject.getType();
			// Only the first node of a node-set is used, and only if it is an element; otherwise
			// ret stays null and null is returned.
			if (xtype == XObject.CLASS_NODESET)
			{
				NodeIterator nl = xobject.nodeset();
				Node node = nl.nextNode();
				if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
					ret = convertor.DOM2JROM((Element) node);
			}
			else
			{
				JROMType type = ConvertorUtils.getJROMType(result.getClass());
				try
				{
					JROMFactory factory = JROMFactory.newInstance();
					// Other results become a simple JROM value named "expr" with no namespace. For
					// example, an XPath number gives a double value, which cloneJROMValue may
					// later rename and convert to match a queried To element.
					ret = ConvertorUtils.createSimpleJrom(factory, type, result, null, "expr");
				}
				catch (JROMException e)
				{
					throw new IllegalArgumentException(e.toString());
				}
			}
		}
		// Recurses into the JROMValue overload, which applies the To's query if it has one.
		if (to != null && ret instanceof JROMValue)
			ret = getDataToCopy(activity, (JROMValue) ret, to);
		return ret;
	}
	
	/**
	 * Returns fromValue unchanged when the To has no query. Otherwise it returns the whole To
	 * part, with the element the query selects replaced by fromValue renamed and type-converted to
	 * match it.
	 */
	public static JROMValue getDataToCopy(ActivityRT activity, JROMValue fromValue, To to)
		throws IllegalArgumentException, TransformerException
	{
		JROMValue ret = null;
		JROMDOMConvertor convertor = null;
		try
		{
			convertor = new JROMDOMConvertor();
		}
		catch (JROMException e)
		{
			throw new IllegalArgumentException(e.toString());
		}
		String toQuery = to.getQuery();
		if (toQuery != null)
		{
			JROMValue toPartValue = getToPartValue(activity, to);
			// toVal is used only for its name and JROM type, which cloneJROMValue copies onto the
			// source value.
			JROMValue toVal = evaluateQuery(toPartValue, toQuery, convertor);
			try
			{
				JROMValue fromValCopy = cloneJROMValue(fromValue, toVal);
				Element fromResultEl = convertor.JROM2DOM(fromValCopy);
				// A second DOM of the To part is built and queried again, so the element to
				// replace lies inside toEl, which is then converted back as a whole.
				Element toEl = convertor.JROM2DOM(toPartValue);
				Element toResultEl = evaluateQueryToElement(toEl, null, toQuery,
					convertor);
				Document toDoc = toResultEl.getOwnerDocument();
				Element fromResultClone = (Element)
					toDoc.importNode(fromResultEl, true);
				Node parentNode = toResultEl.getParentNode();
				// If the query selected the root element of the part (its parent is the document),
				// the copied element replaces the whole part.
				if (parentNode != toDoc)
					parentNode.replaceChild(fromResultClone, toResultEl);
				else
					toEl = fromResultClone;
				ret = convertor.DOM2JROM(toEl);
			}
			catch (JROMException e)
			{
				throw new IllegalArgumentException(e.toString());
			}
		}
		else
			ret = fromValue;
		return ret;
	}
		
	/**
	 * Returns true only when the incoming link status equals LINK_TRUE; every other status gives
	 * false.
	 */
	public static XObject getLinkStatus(String linkName) throws IllegalArgumentException
	{
		if (activity == null)
			throw new IllegalArgumentException("In " + printMethodInvocation("getLinkStatus",
				new String[] {linkName})
					+ ", activity must not be null.");
		if (linkName == null)
			throw new IllegalArgumentException("In " +
				printMethodInvocation("getLinkStatus", new String[] {linkName})
					+ ", linkName must not be null.");
		return new XBoolean(activity.getIncomingLinkStatus(linkName) ==
			ActivityRT.LINK_TRUE);
	}

	/**
	 * Resolves the container's message through getWSIFMessage, then extracts the named part
	 * through the overload below.
	 */
	public static JROMValue getPartValue(
		String methodName, String[] methodArgs,
		ActivityRT activity, String containerName, String partName) throws IllegalArgumentException
	{
		WSIFMessage message = getWSIFMessage(methodName, methodArgs, activity, containerName, partName);
		return getPartValue(methodName, methodArgs, partName, message);
	}

	public static JROMValue getPartValue(String methodName, String[] methodArgs,
		String partName, WSIFMessage message) throws IllegalArgumentException
	{
		// Fails when the part is absent or its Java value is not a JROMValue. Both messages
		// include the calling function's invocation text.
		WSIFPart part = message.getPart(partName);
		if (part == null)
			throw new IllegalArgumentException("In " +
				printMethodInvocation(methodName, methodArgs)
				+ ", part '" + partName +
				"' was not found.");
		Object partObjValue = part.getJavaValue();
		if (!(partObjValue instanceof JROMValue))
			throw new IllegalArgumentException("In " +
				printMethodInvocation(methodName, methodArgs)
				+ ", part '" + partName +
				"' does not contain a JROMValue.");
		return (JROMValue) partObjValue;
	}

	public static JROMValue getToPartValue(ActivityRT activity, To to)
		throws IllegalArgumentException
	{
		// Looks up the part named by the To in the To's container on the given activity and casts
		// its Java value to JROMValue.
		String toContainerName = to.getContainer().getName();
		String toPartName = to.getPart();
		ContainerRT toContainer = activity.getContainer(toContainerName);
		WSIFMessage toMessage = toContainer.getMessage();
		WSIFPart toPart = toMessage.getPart(toPartName);
		return (JROMValue) toPart.getJavaValue();
	}
	
	public static WSIFMessage getWSIFMessage(String methodName, String[] methodArgs,
		ActivityRT activity, String containerName, String partName) throws IllegalArgumentException
	{
		// The checks run in order, so the first missing item is the one reported.
		if (activity == null)
			throw new IllegalArgumentException("In " +
				printMethodInvocation(methodName, methodArgs)
				+ ", activity must not be null.");
		if (containerName == null)
			throw new IllegalArgumentException("In " +
				printMethodInvocation(methodName, methodArgs)
				+ ", containerName must not be null.");
		if (partName == null)
			throw new IllegalArgumentException("In " +
				printMethodInvocation(methodName, methodArgs)
				+ ", partName must not be null.");
		ContainerRT container = activity.getContainer(containerName);
		if (container == null)
			throw new IllegalArgumentException("In " +
				printMethodInvocation(methodName, methodArgs)
				+ ", container '" + containerName +
				"' was not found.");
		WSIFMessage message = container.getMessage();
		if (message == null)
			throw new IllegalArgumentException("In " +
				printMethodInvocation(methodName, methodArgs)
				+ ", container '" + containerName +
				"' has no message.");
		return message;
	}
	
	/**
	 * For example, ("getLinkStatus", {"L1"}) gives getLinkStatus("L1"). A null argument prints as
	 * null, without quotes.
	 */
	private static String printMethodInvocation(String methodName, String[] methodArgs)
	{
		StringBuffer strBuf = new StringBuffer(methodName + '(');
		for (int i = 0; i < methodArgs.length; i++)
		{
			String arg = methodArgs[i];
			strBuf.append((i > 0 ? ", " : "") +
				(arg != null ? '"' + arg + '"' : null));
		}
		return strBuf.append(')').toString();
	}

	public static void setActivity(ActivityRT activity)
	{
		// Sets the field without the save-and-restore the eval wrappers use.
		XPathFunctions.activity = activity;
	}
}
