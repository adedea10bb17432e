/*
 * Models a while activity as a condition string and a single body activity. The condition is
 * stored as given, and nothing here evaluates it.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.While;

/**
 * Implementation of While
 * 
 * <p>
 */
public class WhileImpl extends ActivityImpl implements While
{
	protected String condition = null;
	protected Activity activity = null;

	public Activity getActivity()
	{
		return activity;
	}

	public String getCondition()
	{
		return condition;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public void setCondition(String condition)
	{
		this.condition = condition;
	}

}
