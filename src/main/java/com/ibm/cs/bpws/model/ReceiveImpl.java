/*
 * Models a receive activity: the partner, port type and operation that identify the incoming
 * message, the container it is stored in, optional correlations, and whether the receive may
 * create a new process instance. Each setter simply replaces its field, and no field is checked
 * against another. Keeping the partner, port type and operation consistent is left to callers.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.Correlations;
import com.ibm.bpws.model.Partner;
import com.ibm.bpws.model.Receive;

import javax.xml.namespace.QName;

/**
 * Implementation of Receive
 * 
 * <p>
 */
public class ReceiveImpl extends ActivityImpl implements Receive
{
	protected Container container = null;
	/**
	 * Null means unset, which callers must tell apart from Boolean.FALSE.
	 */
	protected Boolean createInstance = null;
	protected String operation = null;
	protected Partner partner = null;
	protected QName portType = null;
	protected Correlations correlations = null;

	public Container getContainer()
	{
		return container;
	}

	public Correlations getCorrelations()
	{
		return correlations;
	}

	public Boolean getCreateInstance()
	{
		return createInstance;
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

	public void setContainer(Container container)
	{
		this.container = container;
	}

	public void setCorrelations(Correlations correlations)
	{
		this.correlations = correlations;
	}

	public void setCreateInstance(Boolean createInstance)
	{
		this.createInstance = createInstance;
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
