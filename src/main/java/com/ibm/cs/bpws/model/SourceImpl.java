/*
 * Ties an activity to an outgoing link and keeps an optional transition condition as an unparsed
 * string. Both start null, and nothing here evaluates the condition.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Link;
import com.ibm.bpws.model.Source;

/**
 * Implementation of Source
 * 
 * <p>
 */
public class SourceImpl implements Source
{
	protected Link link = null;
	protected String transitionCondition = null;

	public Link getLink()
	{
		return link;
	}

	public String getTransitionCondition()
	{
		return transitionCondition;
	}

	public void setLink(Link link)
	{
		this.link = link;
	}

	public void setTransitionCondition(String transitionCondition)
	{
		this.transitionCondition = transitionCondition;
	}

}
