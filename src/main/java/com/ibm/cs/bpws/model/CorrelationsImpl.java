/*
 * Collects correlation entries in the order they were added; duplicates and null entries are
 * accepted, because Vector.add takes both.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Correlation;
import com.ibm.bpws.model.Correlations;

import java.util.List;
import java.util.Vector;

public class CorrelationsImpl implements Correlations {
	
	protected List correlations = new Vector();

  public CorrelationsImpl() {
  }

	public void addCorrelation(Correlation correlation) {
		correlations.add(correlation);
	}
	
	public List getCorrelations() {
		return correlations;
	}

}
