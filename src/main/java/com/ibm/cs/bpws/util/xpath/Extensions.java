package com.ibm.cs.bpws.util.xpath;

import com.ibm.cs.bpws.runtime.BPWSRuntimeException;

import javax.xml.transform.TransformerException;

import org.apache.xalan.extensions.ExpressionContext;
import org.apache.xpath.objects.XObject;

/**
 * Bridge to BPEL extension functions. It keeps these functions in
 * the XPath "util", and segregated from the runtime.
 * 
 */
public class Extensions
{
	/**
	 * The functions are all static; this constructor takes no arguments and does nothing.
	 */
	public Extensions() {}

	/**
	 * getContainerData
	 * @param exprContext The XPath expression context.
	 * @param containerName The name of the container.
	 * @param partName The name of the part.
	 * @return The container data.
	 * @exception IllegalArgumentException Can be thrown if the input parameters are invalid.
	 * @exception TransformerException Can be thrown if something goes wrong.
	 * @exception BPWSRuntimeException Can be thrown if something goes wrong.
	 */
	static public XObject getContainerData(ExpressionContext exprContext, String containerName, String partName)
		throws IllegalArgumentException, TransformerException, BPWSRuntimeException
	{
		// This passes null for locationPath, which the four-argument form documents as allowed.
		return getContainerData(exprContext, containerName, partName, null);
	}


	/**
	 * getContainerData
	 * @param exprContext The XPath expression context.
	 * @param containerName The name of the container.
	 * @param partName The name of the part.
	 * @param locationPath This parameter may be <null>.
	 * @return The container data.
	 * @exception IllegalArgumentException Can be thrown if the input parameters are invalid.
	 * @exception TransformerException Can be thrown if something goes wrong.
	 * @exception BPWSRuntimeException Can be thrown if something goes wrong.
	 */
	static public XObject getContainerData(ExpressionContext exprContext, String containerName, String partName, String locationPath)
		throws IllegalArgumentException, TransformerException, BPWSRuntimeException
	{
		// All work is done by XPathFunctions. This class only exposes static entry points that the
		// XPath engine can call as extension functions.
		return XPathFunctions.getContainerData(exprContext, containerName, partName, locationPath);
	}

	static public XObject getLinkStatus(String linkName)
		throws IllegalArgumentException
	{
		// This delegates to XPathFunctions; only IllegalArgumentException is declared.
		return XPathFunctions.getLinkStatus(linkName);
	}
}
