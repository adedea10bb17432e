/*
 * Models a switch activity as an ordered list of case clauses plus at most one otherwise branch.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.CaseClause;
import com.ibm.bpws.model.Otherwise;
import com.ibm.bpws.model.SwitchBlock;

import java.util.List;
import java.util.Vector;

/**
 * Implementation of SwitchBlock
 * 
 * <p>
 */
public class SwitchBlockImpl extends ActivityImpl implements SwitchBlock
{
	/**
	 * Case clauses stay in the order addCaseClause is called, and that is the order anything
	 * walking getCaseClauses sees.
	 */
	protected List caseClauses = new Vector();
	protected Otherwise otherwise = null;

	public void addCaseClause(CaseClause caseClause)
	{
		this.caseClauses.add(caseClause);
	}

	public List getCaseClauses()
	{
		return caseClauses;
	}

	public Otherwise getOtherwise()
	{
		return otherwise;
	}

	public void setOtherwise(Otherwise otherwise)
	{
		this.otherwise = otherwise;
	}

}
