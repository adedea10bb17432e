/*
 * Describes where a copied value goes: a container with an optional part or query, a partner, a
 * property, or a variable. All six fields start null, and each setter stores its argument
 * unchanged. Nothing stops several kinds of target from being set together, so callers choose
 * which ones to read.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.Partner;
import com.ibm.bpws.model.To;
import com.ibm.bpws.model.Variable;

import javax.xml.namespace.QName;

/**
 * Implementation of To
 * 
 * <p>
 */
public class ToImpl implements To
{
	protected Container container = null;
	protected String part = null;
	protected Partner partner = null;
	/**
	 * A QName, so the property is matched by namespace and local name together.
	 */
	protected QName property = null;
	protected String query = null;
	protected Variable variable = null;

	public Container getContainer()
	{
		return container;
	}

	public String getPart()
	{
		return part;
	}

	public Partner getPartner()
	{
		return partner;
	}

	public QName getProperty()
	{
		return property;
	}

	public String getQuery()
	{
		return query;
	}

	public void setContainer(Container container)
	{
		this.container = container;
	}

	public void setPart(String part)
	{
		this.part = part;
	}

	public void setPartner(Partner partner)
	{
		this.partner = partner;
	}

	public void setProperty(QName property)
	{
		this.property = property;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	public Variable getVariable()
	{
		return variable;
	}

	public void setVariable(Variable variable)
	{
		this.variable = variable;
	}
}
