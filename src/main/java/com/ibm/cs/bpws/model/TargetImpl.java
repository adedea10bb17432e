/*
 * Holds the link that an activity is the target of; it is null until setLink is called.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Link;
import com.ibm.bpws.model.Target;

/**
 * Implementation of Target
 * 
 * <p>
 */
public class TargetImpl implements Target
{
	protected Link link = null;

	public Link getLink()
	{
		return link;
	}

	public void setLink(Link link)
	{
		this.link = link;
	}

}
