/*
 * Identifies a service by its WSDL Definition and qualified name, plus a map of context values.
 * The bus uses serviceQName to address invocations and to look up the preferred part
 * representation. The constructor stores the given objects directly in public fields, without
 * copying them.
 */
package com.ibm.cs.bpws.runtime.bus;

import java.io.Serializable;
import java.util.HashMap;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

/**
 * Reference to a service by its description and qualified name.
 */
public class ServiceReference implements Serializable {
	public Definition description;
	public QName serviceQName;
	public HashMap contextValues;

	public ServiceReference(Definition description, QName serviceQName, HashMap contextValues) {
		this.description = description;
		this.serviceQName = serviceQName;
		this.contextValues = contextValues;
	}

	public String toString () {
		return "[ServiceReference"
			+ " description=" + description
			+ ", serviceQName=" + serviceQName
			+ ", contextValues=" + contextValues
			+ "]";
	}
}
