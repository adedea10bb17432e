/*
 * Holds the single activity of a switch's default branch; it is null until setActivity is called,
 * and a later call replaces it.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.Otherwise;

/**
 * Implementation of Otherwise
 * 
 * <p>
 */
public class OtherwiseImpl implements Otherwise
{
	protected Activity activity = null;

	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

}
