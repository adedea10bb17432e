/*
 * Collects links in a Vector in the order addLink is called; duplicates are kept.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Link;
import com.ibm.bpws.model.Links;

import java.util.List;
import java.util.Vector;

/**
 * Implementation of Links
 * 
 * <p>
 */
public class LinksImpl implements Links
{
	protected List links = new Vector();

	public void addLink(Link link)
	{
		this.links.add(link);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List getLinks()
	{
		return links;
	}

}
