/*
 * Wraps the single activity of a catch-all handler; the field named catchAll holds that activity,
 * which is null until set.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.CatchAll;

public class CatchAllImpl implements CatchAll {
	
	protected Activity catchAll = null;

	public Activity getActivity() {
		return catchAll;
	}
	
	public void setActivity(Activity activity) {
		this.catchAll = activity;
	}
}
