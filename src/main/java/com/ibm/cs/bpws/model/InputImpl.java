/*
 * Collects the from-specifications and extensibility elements of an input in two Vectors, each
 * kept in insertion order.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.extensions.ExtensibilityElement;
import com.ibm.bpws.model.From;
import com.ibm.bpws.model.Input;

import java.util.List;
import java.util.Vector;

/**
 * Implementation of Input
 * 
 * <p>
 */
public class InputImpl implements Input
{
	protected List froms = new Vector();
	protected List extensibilityElements = new Vector();

	public void addExtensibilityElement(ExtensibilityElement extensibilityElement)
	{
		this.extensibilityElements.add(extensibilityElement);
	}

	public void addFrom(From from)
	{
		this.froms.add(from);
	}

	public List getExtensibilityElements()
	{
		return extensibilityElements;
	}

	/**
	 * Returns the live list, not a copy, so additions made through it also appear here.
	 */
	public List getFroms()
	{
		return froms;
	}

}
