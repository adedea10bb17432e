/*
 * One copy step of an assign: a from part and a to part, both null until set, plus any
 * extensibility elements in the order they were added.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.extensions.ExtensibilityElement;
import com.ibm.bpws.model.Copy;
import com.ibm.bpws.model.From;
import com.ibm.bpws.model.To;

import java.util.List;
import java.util.Vector;

public class CopyImpl implements Copy {
	
	protected From from = null;
	protected To to = null;
	/**
	 * Starts empty rather than null, so callers can iterate over it without a null check.
	 */
	protected List extensibilityElements = new Vector();

  public CopyImpl() {
  }

	public void addExtensibilityElement(ExtensibilityElement extensibilityElement) {
		extensibilityElements.add(extensibilityElement);
	}
	
	public List getExtensibilityElements() {
		return extensibilityElements;
	}
	
	public From getFrom() {
		return from;
	}

	public To getTo() {
		return to;
	}
	
	public void setFrom(From from) {
		this.from = from;
	}
	
	public void setTo(To to) {
		this.to = to;
	}
}
