/*
 * Holds the single activity that forms the body of a compensation handler; it is null until set,
 * and each later set replaces it.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.CompensationHandler;

public class CompensationHandlerImpl implements CompensationHandler {
	
	protected Activity activity = null;

	public CompensationHandlerImpl() {
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	


}
