/*
 * Evaluates XPath expressions with Xalan against a given node or a shared empty document. All
 * evaluations use one XPathContext whose extension table maps the bpws namespace to a Java
 * extension class, and one prefix resolver that maps the prefix "bpws" to that namespace. All
 * state is static and built once in the static initializer, and eval is synchronized, so calls
 * sharing the context run one at a time. evalToBoolean and evalToString add a result-type check on
 * top of eval, and main with printXObject lets an expression be tried from the command line.
 */
package com.ibm.cs.bpws.util.xpath;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xalan.extensions.ExtensionHandler;
import org.apache.xalan.extensions.ExtensionHandlerJavaClass;
import org.apache.xalan.extensions.ExtensionsTable;
import org.apache.xpath.XPath;
import org.apache.xpath.XPathContext;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

public class XPathUtils
{
	/**
	 * The empty document used as the context when callers pass null; expressions then see no data
	 * except through functions.
	 */
	private static Document doc = null; // contextNode if null
	private static XPathContext xpathContext = null;
	private static MapBasedPrefixResolver prefixResolver = null;	

	/*
	 * Initialize the Xalan XPathContext with the Extensions class and the
	 * MapBasedPrefixResolver with the "bpws" prefix.
	 */
	static
	{
		// If setup fails, the exception is printed and the class still loads, with every field not
		// yet assigned left null.
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.newDocument();
			xpathContext = new XPathContext();
			ExtensionsTable eTable = xpathContext.getExtensionsTable();
			String prefix = "bpws";
			String uri = "http://schemas.xmlsoap.org/ws/2002/07/business-process/";
			// Functions in this namespace are resolved as static methods of the Extensions class.
			ExtensionHandler fh = new ExtensionHandlerJavaClass(uri, "javaclass",
				"com.ibm.cs.bpws.util.xpath.Extensions");
			eTable.addExtensionNamespace(uri, fh);
			Map map = new HashMap();
			map.put(prefix, uri);
			prefixResolver = new MapBasedPrefixResolver(map);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public synchronized static XObject eval(Node contextNode, String xpathExpr)
		throws TransformerException
	{
		if (contextNode == null)
			contextNode = doc;
		// The expression is compiled again on each call, without a source locator, as a select
		// expression.
		XPath xpath = new org.apache.xpath.XPath(xpathExpr, null, prefixResolver,
			XPath.SELECT);
		return xpath.execute(xpathContext, contextNode, prefixResolver);
	}
	
	public static boolean evalToBoolean(Node contextNode, String xpathExpr)
		throws TransformerException, IllegalArgumentException
	{
		XObject xobject = eval(contextNode, xpathExpr);
		int type = xobject.getType();
		// No conversion is attempted: a node-set, number or string result raises
		// IllegalArgumentException even where XPath could convert it to a boolean.
		if (type == XObject.CLASS_BOOLEAN)
			return xobject.bool();
		else
			throw new IllegalArgumentException("Expression '" + xpathExpr +
				"' does not evaluate to a boolean.");
	}

	public static String evalToString(Node contextNode, String xpathExpr)
		throws TransformerException, IllegalArgumentException
	{
		XObject xobject = eval(contextNode, xpathExpr);
		int type = xobject.getType();
		if (type == XObject.CLASS_STRING)
			return xobject.str();
		else
			throw new IllegalArgumentException("Expression '" + xpathExpr +
				"' does not evaluate to a String.");
	}

	public static MapBasedPrefixResolver getMapBasedPrefixResolver()
	{
		return prefixResolver;
	}
	
	public static void main(String[] argv) throws TransformerException
	{
		// One argument is evaluated against the empty document. Two arguments parse the file
		// first, and if parsing fails, doc stays null and eval falls back to the empty document.
		if (argv.length == 1)
		{
			XObject xobject = eval(null, argv[0]);
			printXObject(xobject);
		}
		else if (argv.length == 2)
		{
			Document doc = null;
			try
			{
				DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				doc = builder.parse(argv[0]);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			XObject xobject = eval(doc, argv[1]);
			printXObject(xobject);
		}
		else
		{
			System.err.println("Usage:");
			System.err.println("  java XPathUtils [xml-file] XPathExpr");
			System.exit(1);
		}
	} 

	public static void printXObject(XObject xobject) throws TransformerException
	{
		int type = xobject.getType();
		// Each node is serialized on its own line without an XML declaration. Numbers, booleans
		// and strings go to standard output, and any other type is reported on standard error.
		if (type == XObject.CLASS_NODESET)
		{
			NodeIterator nl = xobject.nodeset();
			TransformerFactory transformerFactory =
				TransformerFactory.newInstance();
			Transformer serializer = transformerFactory.newTransformer();
			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			for (Node node = nl.nextNode(); node != null; node = nl.nextNode())
			{
				serializer.transform(new DOMSource(node), new StreamResult(
					System.out));
				System.out.println();
			}
		}
		else if (type == XObject.CLASS_NUMBER)
			System.out.println(xobject.num());
		else if (type == XObject.CLASS_BOOLEAN)
			System.out.println(xobject.bool());
		else if (type == XObject.CLASS_STRING)
			System.out.println(xobject.str());
		else
			System.err.println("Returned an XObject-wrapped object of type '"
 				+ xobject.object().getClass().getName() + "': " +
				xobject);
	}
}
