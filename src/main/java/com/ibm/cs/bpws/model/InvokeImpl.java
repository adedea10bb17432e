/*
 * Models an invoke activity on top of ActivityImpl: the partner, port type and operation it
 * targets, the input and output containers, correlations, and its own fault and compensation
 * handling. Fault handlers accumulate in a Vector through addCatchFault, in call order. The
 * catch-all and compensation handler are single references that each setter replaces. Nothing is
 * validated, and every reference field starts null.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.CatchAll;
import com.ibm.bpws.model.CatchFault;
import com.ibm.bpws.model.CompensationHandler;
import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.Correlations;
import com.ibm.bpws.model.Invoke;
import com.ibm.bpws.model.Partner;

import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

/**
 * Implementation of Invoke
 * 
 * <p>
 */
public class InvokeImpl extends ActivityImpl implements Invoke
{
	protected Container inputContainer = null;
	protected String operation = null;
	protected Container outputContainer = null;
	protected Partner partner = null;
	protected QName portType = null;
	protected Correlations correlations = null;
	/**
	 * Starts empty, never null, and no setter exists to replace the list itself.
	 */
	protected List catchFaults = new Vector();
	/**
	 * Only one catch-all is held; a second setCatchAll call overwrites the first.
	 */
	protected CatchAll catchAll = null;
	protected CompensationHandler compensationHandler = null;

	public void addCatchFault(CatchFault catchFault)
	{
		this.catchFaults.add(catchFault);
	}

	public CatchAll getCatchAll()
	{
		return catchAll;
	}

	/**
	 * Returns the backing Vector itself, so code that changes it changes this invoke's fault
	 * handlers.
	 */
	public List getCatchFaults()
	{
		return catchFaults;
	}

	public CompensationHandler getCompensationHandler()
	{
		return compensationHandler;
	}

	public Correlations getCorrelations()
	{
		return correlations;
	}

	public Container getInputContainer()
	{
		return inputContainer;
	}

	public String getOperation()
	{
		return operation;
	}

	public Container getOutputContainer()
	{
		return outputContainer;
	}

	public Partner getPartner()
	{
		return partner;
	}

	public QName getPortType()
	{
		return portType;
	}

	public void setCatchAll(CatchAll catchAll)
	{
		this.catchAll = catchAll;
	}

	public void setCompensationHandler(CompensationHandler compensationHandler)
	{
		this.compensationHandler = compensationHandler;
	}

	public void setCorrelations(Correlations correlations)
	{
		this.correlations = correlations;
	}

	public void setInputContainer(Container inputContainer)
	{
		this.inputContainer = inputContainer;
	}

	public void setOperation(String operation)
	{
		this.operation = operation;
	}

	public void setOutputContainer(Container outputContainer)
	{
		this.outputContainer = outputContainer;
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
