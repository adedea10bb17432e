/*
 * Describes one message branch: the partner, port type and operation whose message it waits for,
 * the container that receives the message, optional correlations, and the activity to run. Every
 * field is an independent reference that starts null and is replaced whole by its setter, so the
 * object can be built up in any order.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.Correlations;
import com.ibm.bpws.model.OnMessage;
import com.ibm.bpws.model.Partner;

import javax.xml.namespace.QName;

/**
 * Implementation of OnMessage
 * 
 * <p>
 */
public class OnMessageImpl implements OnMessage
{
	protected Container container = null;
	protected String operation = null;
	protected Partner partner = null;
	protected QName portType = null;
	protected Correlations correlations = null;
	/**
	 * Only one activity is held; setting another replaces it.
	 */
	protected Activity activity = null;

	public Activity getActivity()
	{
		return activity;
	}

	public Container getContainer()
	{
		return container;
	}

	public Correlations getCorrelations()
	{
		return correlations;
	}

	public String getOperation()
	{
		return operation;
	}

	public Partner getPartner()
	{
		return partner;
	}

	public QName getPortType()
	{
		return portType;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public void setContainer(Container container)
	{
		this.container = container;
	}

	public void setCorrelations(Correlations correlations)
	{
		this.correlations = correlations;
	}

	public void setOperation(String operation)
	{
		this.operation = operation;
	}

	public void setPartner(Partner partner)
	{
		this.partner = partner;
	}

	public void setPortType(QName portType)
	{
		this.portType = portType;
	}
}
