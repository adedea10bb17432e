/*
 * A compensate activity that holds a reference to one scope, which is null until set, on top of
 * the base activity state.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Compensate;
import com.ibm.bpws.model.Scope;

public class CompensateImpl extends ActivityImpl implements Compensate {
	
	protected Scope scope = null;

  public CompensateImpl() {
  }

	public Scope getScope() {
		return scope;
	}

	public void setScope(Scope scope) {
		this.scope = scope;
	}

}
