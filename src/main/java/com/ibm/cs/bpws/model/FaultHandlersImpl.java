/*
 * Groups a list of catch-fault handlers, kept in the order they were added, with at most one
 * catch-all handler, which a later setCatchAll call replaces. The catch-all is null until set.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.CatchAll;
import com.ibm.bpws.model.CatchFault;
import com.ibm.bpws.model.FaultHandlers;

import java.util.List;
import java.util.Vector;

public class FaultHandlersImpl implements FaultHandlers {
	
	protected List catchFaults = new Vector();
	protected CatchAll catchAll = null;
	
	public FaultHandlersImpl() {
	}
    
	public void addCatchFault(CatchFault faultActivity) {
		catchFaults.add(faultActivity);
	}

	public CatchAll getCatchAll() {
		return catchAll;
	}

	public List getCatchFaults() {
		return catchFaults;
	}

	public void setCatchAll(CatchAll catchAll) {
		this.catchAll = catchAll;
	}
}
