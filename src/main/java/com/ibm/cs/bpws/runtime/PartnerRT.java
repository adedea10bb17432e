/*
 * Binds a partner name and its service link type to the ServiceReference used to reach that
 * partner. toString prints all three.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.runtime.bus.ServiceReference;

import java.io.Serializable;

import javax.xml.namespace.QName;

public class PartnerRT implements Serializable {
	String name;
	QName serviceLinkType;
	/**
	 * Can be replaced after construction through setServiceReference.
	 */
	ServiceReference serviceRef;
	
	public PartnerRT(String name, QName serviceLinkType, ServiceReference serviceRef) 
	{
		super();
		this.name = name;
		this.serviceLinkType = serviceLinkType;
		this.serviceRef = serviceRef;
	}
	
	public String getName()
	{
		return name;
	}
	
	public ServiceReference getServiceReference()
	{
		return serviceRef;
	}
	
	public void setServiceReference(ServiceReference serviceRef)
	{
		this.serviceRef = serviceRef; 
	}
	
	public String toString() 
	{
		return "[PartnerRT name=" + name + ", serviceLinkType=" + serviceLinkType + ", serviceRef=" + serviceRef + "]";
	}
}
