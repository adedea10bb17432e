/*
 * Marks a terminate activity and adds no state beyond ActivityImpl.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Terminate;

/**
 * Implementation of Terminate
 * 
 * <p>
 */
public class TerminateImpl extends ActivityImpl implements Terminate
{
	public TerminateImpl()
	{
	}
}
