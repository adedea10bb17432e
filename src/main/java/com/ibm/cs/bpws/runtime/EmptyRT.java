/*
 * Activity that does no work: each time it runs, it completes at once and only advances the
 * lifecycle for its parent and listeners.
 */
package com.ibm.cs.bpws.runtime;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class EmptyRT extends ActivityRT implements Serializable {
	static Logger runtimeLogger =
		 Logger.getLogger("bpws.runtime.flow");
	static Logger baseLogger =
		Logger.getLogger("bpws.runtime.flow.base");

	public EmptyRT(String name, ScopeRT scope, ActivityRT parentActivity) {
		super(name, scope, parentActivity);
	}
	
	/**
	* Disables this activity.
	*/
	public void disable() throws BPWSRuntimeException {
		runtimeLogger.debug("about to disable empty " + name);
		super.disable();
	}

	public int getType() {
		return TYPE_EMPTY;
	}
	
	
	/**
	 * @see com.ibm.cs.bpws.runtime.ActivityRT#go()
	 */
	public void go() throws BPWSRuntimeException {
		// The base go runs before this activity completes itself, which is the same order the
		// other activities here use.
		super.go();
		baseLogger.debug("Empty " + name + " is running");

		runtimeLogger.debug("Empty join satisfied: " + joinSatisfied);
		// complete() is called inside go, so completion happens before go returns.
		complete();
	}
}
