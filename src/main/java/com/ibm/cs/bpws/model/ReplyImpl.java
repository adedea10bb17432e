/*
 * Models a reply activity: the partner, port type and operation being answered, the container
 * holding the outgoing message, optional correlations and an optional fault name. The fields are
 * independent references that start null and are replaced by their setters.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.Correlations;
import com.ibm.bpws.model.Partner;
import com.ibm.bpws.model.Reply;

import javax.xml.namespace.QName;

/**
 * Implementation of Reply
 * 
 * <p>
 */
public class ReplyImpl extends ActivityImpl implements Reply
{
	protected Container container = null;
	/**
	 * Stays null unless setFaultName is called; as a QName it carries a namespace as well as a
	 * local name.
	 */
	protected QName faultName = null;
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

	public QName getFaultName()
	{
		return faultName;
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

	public void setFaultName(QName faultName)
	{
		this.faultName = faultName;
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
