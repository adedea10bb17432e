/*
 * A definition given by a location string, by an inlined DOM element, or by both; the two fields
 * are independent, and nothing here fetches or parses either one.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Definition;

import org.w3c.dom.Element;

public class DefinitionImpl implements Definition {
	
	protected String location = null;
	protected Element inlinedDefinition = null;
	
	public DefinitionImpl() {
	}
	
	public Element getInlinedDefinition() {
		return inlinedDefinition;
	}

	public String getLocation() {
		return location;
	}
	
	public void setInlinedDefinition(Element inlinedDefinition) {
		this.inlinedDefinition = inlinedDefinition;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
}
