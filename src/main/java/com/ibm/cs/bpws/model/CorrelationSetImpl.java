/*
 * A named correlation set whose properties list stays null until setProperties is called, unlike
 * the lists here that start empty; the given list is stored without copying.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.CorrelationSet;

import java.util.List;

public class CorrelationSetImpl implements CorrelationSet {
	
	protected String name = null;
	protected List properties = null;
	
	public CorrelationSetImpl() {
	}
	
	public String getName() {
		return name;
	}

	public List getProperties() {
		return properties;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setProperties(List properties) {
		this.properties = properties;
	}
}
