/*
 * Models a pick activity as two ordered lists of branches, one of message branches and one of
 * alarm branches, plus an optional create-instance flag.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.OnAlarm;
import com.ibm.bpws.model.OnMessage;
import com.ibm.bpws.model.Pick;

import java.util.List;
import java.util.Vector;

/**
 * Implementation of Pick
 * 
 * <p>
 */
public class PickImpl extends ActivityImpl implements Pick
{
	/**
	 * A Boolean object rather than a primitive, so null means the flag was never set, which is
	 * distinct from false.
	 */
	protected Boolean createInstance = null;
	protected List onMessages = new Vector();
	protected List onAlarms = new Vector();

	public void addOnAlarm(OnAlarm onAlarm)
	{
		this.onAlarms.add(onAlarm);
	}

	public void addOnMessage(OnMessage onMessage)
	{
		this.onMessages.add(onMessage);
	}

	public Boolean getCreateInstance()
	{
		return createInstance;
	}

	public List getOnAlarms()
	{
		return onAlarms;
	}

	public List getOnMessages()
	{
		return onMessages;
	}

	public void setCreateInstance(Boolean createInstance)
	{
		this.createInstance = createInstance;
	}

}
