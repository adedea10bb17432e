/*
 * Keeps correlation sets in the order they were added, with no check for duplicate names; the
 * getter returns the stored Vector itself rather than a copy.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.CorrelationSet;
import com.ibm.bpws.model.CorrelationSets;

import java.util.List;
import java.util.Vector;

public class CorrelationSetsImpl implements CorrelationSets {
	
	protected List correlationSets = new Vector();

  public CorrelationSetsImpl() {
  }
  
	public void addCorrelationSet(CorrelationSet correlationSet) {
		correlationSets.add(correlationSet);
	}

	public List getCorrelationSets() {
		return correlationSets;
	}
}
