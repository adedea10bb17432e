/*
 * Describes a partner: its name, its own role and the partner's role, the service link type, and
 * any extensibility elements. The scalar fields start null and are overwritten by their setters.
 * Extensibility elements are appended to a Vector that getExtensibilityElements returns directly,
 * not as a copy.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.extensions.ExtensibilityElement;
import com.ibm.bpws.model.Partner;

import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

/**
 * Implementation of Partner
 * 
 * <p>
 */
public class PartnerImpl implements Partner
{
	protected String myRole = null;
	protected String name = null;
	protected String partnerRole = null;
	/**
	 * As a QName, it equals another only when both the namespace and the local part match.
	 */
	protected QName serviceLinkType = null;
	protected List extensibilityElements = new Vector();

	public void addExtensibilityElement(ExtensibilityElement extensibilityElement)
	{
		this.extensibilityElements.add(extensibilityElement);
	}

	public List getExtensibilityElements()
	{
		return extensibilityElements;
	}

	public String getMyRole()
	{
		return myRole;
	}

	public String getName()
	{
		return name;
	}

	public String getPartnerRole()
	{
		return partnerRole;
	}

	public QName getServiceLinkType()
	{
		return serviceLinkType;
	}

	public void setMyRole(String myRole)
	{
		this.myRole = myRole;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPartnerRole(String partnerRole)
	{
		this.partnerRole = partnerRole;
	}

	public void setServiceLinkType(QName serviceLinkType)
	{
		this.serviceLinkType = serviceLinkType;
	}

}
