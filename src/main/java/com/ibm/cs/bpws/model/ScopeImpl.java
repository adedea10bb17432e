/*
 * Models a scope activity that wraps one activity together with its fault handlers, a compensation
 * handler and a serializable-access flag. Each of the four parts is a single reference, so setting
 * one again replaces the previous value rather than adding to it.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.CompensationHandler;
import com.ibm.bpws.model.FaultHandlers;
import com.ibm.bpws.model.Scope;

/**
 * Implementation of Scope
 * 
 * <p>
 */
public class ScopeImpl extends ActivityImpl implements Scope
{
	/**
	 * A Boolean object, so null records that the flag was never given, separate from an explicit
	 * false.
	 */
	protected Boolean containerAccessSerializable = null;
	protected FaultHandlers faultHandlers = null;
	protected CompensationHandler compensationHandler = null;
	/**
	 * The single enclosed activity, null until setActivity is called.
	 */
	protected Activity activity = null;

	public Activity getActivity()
	{
		return activity;
	}

	public CompensationHandler getCompensationHandler()
	{
		return compensationHandler;
	}

	public Boolean getContainerAccessSerializable()
	{
		return containerAccessSerializable;
	}

	public FaultHandlers getFaultHandlers()
	{
		return faultHandlers;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public void setCompensationHandler(CompensationHandler compensationHandler)
	{
		this.compensationHandler = compensationHandler;
	}

	public void setContainerAccessSerializable(Boolean containerAccessSerializable)
	{
		this.containerAccessSerializable = containerAccessSerializable;
	}

	public void setFaultHandlers(FaultHandlers faultHandlers)
	{
		this.faultHandlers = faultHandlers;
	}

}
