/*
 * Records one import of a process: its namespace and location URIs plus the resolved WSDL
 * Definition and BPWS process objects. The four fields are independent. All start null and change
 * only through their setters, which store the argument as given.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.BPWSProcess;
import com.ibm.bpws.model.Import;

import javax.wsdl.Definition;

/**
 * Implementation of Import
 * 
 * <p>
 */
public class ImportImpl implements Import
{
	protected String namespaceURI = null;
	protected String locationURI = null;
	protected BPWSProcess bpwsProcess = null;
	protected Definition definition = null;

	public BPWSProcess getBPWSProcess()
	{
		return bpwsProcess;
	}

	public Definition getDefinition()
	{
		return definition;
	}

	public String getLocationURI()
	{
		return locationURI;
	}

	public String getNamespaceURI()
	{
		return namespaceURI;
	}

	/**
	 * The parameter is named differently from the field, but its value is stored unchanged in
	 * bpwsProcess.
	 */
	public void setBPWSProcess(BPWSProcess bpelProcess)
	{
		this.bpwsProcess = bpelProcess;
	}

	public void setDefinition(Definition definition)
	{
		this.definition = definition;
	}

	public void setLocationURI(String locationURI)
	{
		this.locationURI = locationURI;
	}

	public void setNamespaceURI(String namespaceURI)
	{
		this.namespaceURI = namespaceURI;
	}
}
