/*
 * Holds an alarm branch: a duration expression, a deadline expression and the activity to run.
 * Both expressions are plain strings that nothing here parses. No check stops both from being set
 * at once.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.OnAlarm;

/**
 * Implementation of OnAlarm
 * 
 * <p>
 */
public class OnAlarmImpl implements OnAlarm
{
	protected String forExpr = null;
	protected String until = null;
	protected Activity activity = null;

	public Activity getActivity()
	{
		return activity;
	}

	public String getForExpr()
	{
		return forExpr;
	}

	public String getUntil()
	{
		return until;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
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
