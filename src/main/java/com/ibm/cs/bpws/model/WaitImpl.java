/*
 * Models a wait activity by a duration expression and a deadline expression, both kept as unparsed
 * strings; either or both may be null.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Wait;

/**
 * Implementation of Wait
 * 
 * <p>
 */
public class WaitImpl extends ActivityImpl implements Wait
{
	protected String forExpr = null;
	protected String until = null;

	public String getForExpr()
	{
		return forExpr;
	}

	public String getUntil()
	{
		return until;
	}

	public void setForExpr(String forExpr)
	{
		this.forExpr = forExpr;
	}

	public void setUntil(String until)
	{
		this.until = until;
	}

}
