/*
 * Models a sequence activity as an ordered Vector of child activities.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.Sequence;

import java.util.List;
import java.util.Vector;

/**
 * Implementation of Sequence
 * 
 * <p>
 */
public class SequenceImpl extends ActivityImpl implements Sequence
{
	protected List activities = new Vector();

	public void addActivity(Activity activity)
	{
		this.activities.add(activity);
	}

	/**
	 * Children come back in the order addActivity was called, and the list is returned directly,
	 * not copied.
	 */
	public List getActivities()
	{
		return activities;
	}

}
