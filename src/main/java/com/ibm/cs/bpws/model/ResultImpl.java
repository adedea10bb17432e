/*
 * Collects the to-specifications and extensibility elements of a result, each in its own Vector in
 * insertion order.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.extensions.ExtensibilityElement;
import com.ibm.bpws.model.Result;
import com.ibm.bpws.model.To;

import java.util.List;
import java.util.Vector;

/**
 * Implementation of Result
 * 
 * <p>
 */
public class ResultImpl implements Result
{
	protected List tos = new Vector();
	protected List extensibilityElements = new Vector();

	public void addExtensibilityElement(ExtensibilityElement extensibilityElement)
	{
		this.extensibilityElements.add(extensibilityElement);
	}

	public void addTo(To to)
	{
		this.tos.add(to);
	}

	public List getExtensibilityElements()
	{
		return extensibilityElements;
	}

	/**
	 * Returns the backing list, not a copy, so changes made through it alter this result.
	 */
	public List getTos()
	{
		return tos;
	}

}
