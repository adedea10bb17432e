/*
 * Models a throw activity by the qualified name of the fault and the container holding its data.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.Throw;

import javax.xml.namespace.QName;

/**
 * Implementation of Throw
 * 
 * <p>
 */
public class ThrowImpl extends ActivityImpl implements Throw
{
	/**
	 * May stay null, since no check here requires a fault container.
	 */
	protected Container faultContainer = null;
	protected QName faultName = null;

	public Container getFaultContainer()
	{
		return faultContainer;
	}

	public QName getFaultName()
	{
		return faultName;
	}

	public void setFaultContainer(Container faultContainer)
	{
		this.faultContainer = faultContainer;
	}

	public void setFaultName(QName faultName)
	{
		this.faultName = faultName;
	}

}
