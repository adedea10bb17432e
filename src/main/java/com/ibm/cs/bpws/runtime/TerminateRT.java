/*
 * Ends the whole process when run. go hands off to the process object given at construction and
 * does not call complete on this activity.
 */
package com.ibm.cs.bpws.runtime;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * TerminateRT implements the "terminate" activity.
 */
public class TerminateRT extends ActivityRT implements Serializable {
	static Logger baseLogger = Logger.getLogger("bpws.runtime.flow.base");

	BPWSProcessRT choreography;

	public TerminateRT(
		String name,
		ScopeRT scope,
		ActivityRT parentActivity,
		BPWSProcessRT choreography) {
		super(name, scope, parentActivity);
		this.choreography = choreography;
	}

	public int getType() {
		return TYPE_TERMINATE;
	}

	public void go() {
		baseLogger.debug("Terminate " + name + " is running");
		choreography.terminate();
	}
}
