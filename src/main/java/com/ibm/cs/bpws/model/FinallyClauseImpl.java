/*
 * Wraps the single activity of a finally clause; it is null until set, and each set replaces the
 * previous one.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.FinallyClause;

public class FinallyClauseImpl implements FinallyClause {
	
	protected Activity activity = null;

  public FinallyClauseImpl() {
  }

	public Activity getActivity() {
		return activity;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
