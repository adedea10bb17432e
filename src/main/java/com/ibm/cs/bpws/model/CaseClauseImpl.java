/*
 * A switch branch that pairs a condition, kept as raw text and never parsed here, with one
 * activity; both stay null until their setters are called.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.CaseClause;

public class CaseClauseImpl implements CaseClause {
	
	protected String condition = null;
	protected Activity activity = null;

	public CaseClauseImpl() {
	}

	public Activity getActivity() {
		return activity;
	}

	public String getCondition() {
		return condition;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

}
