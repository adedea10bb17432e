/*
 * Holds only a link's name, which is null until setName is called.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Link;

/**
 * Implementation of Link
 * 
 * <p>
 */
public class LinkImpl implements Link
{
	protected String name = null;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
