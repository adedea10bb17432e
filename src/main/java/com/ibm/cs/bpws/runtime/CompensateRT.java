/*
 * Runs a compensate activity that waits for compensation-handled events on the process event
 * channel. With a scope name, go asks the process to compensate that one scope. Without one, it
 * collects the completed scopes inside the scope that owns the running fault or compensation
 * handler and runs their handlers one by one, each success starting the next. The activity
 * completes after the last success, or at once when there is nothing to compensate, and is
 * disabled when a handler reports failure.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.runtime.events.CompensationHandledEvent;
import com.ibm.cs.bpws.runtime.events.CompensationHandledListener;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class CompensateRT extends ActivityRT implements CompensationHandledListener, Serializable {
	static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");
	static Logger baseLogger = Logger.getLogger("bpws.runtime.flow.base");

	BPWSProcessRT bpwsProcess;
	String nameOfScopeToComp;
	/**
	 * Built once from the scope name and passed to addListener in go.
	 */
	CompensationHandledEvent myEventTemplate;
	/** The scopes still to compensate when no scope is named. */
	java.util.LinkedList toCompensate;

	public CompensateRT(String name, ScopeRT scope, ActivityRT parentActivity, BPWSProcessRT bpwsProcess,String nameOfScopeToComp) {
		super(name, scope, parentActivity);
		
		this.bpwsProcess = bpwsProcess;
		myEventTemplate = new CompensationHandledEvent(null, nameOfScopeToComp,false);
		this.nameOfScopeToComp = nameOfScopeToComp;
	}

	public void compensationHandled(CompensationHandledEvent event) throws BPWSRuntimeException {	
		// Compensating all scopes goes on with the next one while the listener stays.
		if (event.isSuccessful && status == STATUS_RUNNING && toCompensate != null && !toCompensate.isEmpty()) {
			((ScopeRT) toCompensate.removeFirst()).runCompensationHandler();
			return;
		}
		// Reached on a failure, when the activity is no longer running, or on the success that
		// follows the last handler; in each case the listener is removed.
		bpwsProcess.getEventChannel().removeCompensationHandledListener(this);
		if (status != STATUS_RUNNING)
			return;

		if (event.isSuccessful == true) {
			runtimeLogger.debug("compensate " + name + " completing");
			complete();
		} else {
			disable();
		}
	}
	public void disable() throws BPWSRuntimeException {
		runtimeLogger.debug("about to disable compensate " + name);
		
		super.disable();
	}
	public int getType() {
		return TYPE_COMPENSATE;
	}

	protected void go() throws BPWSRuntimeException {
		baseLogger.debug("Compensate " + name + " is running");
		runtimeLogger.debug("Compensate join satisfied: " + joinSatisfied);

		super.go();
		
		// The listener is registered before any handler is started.
		bpwsProcess.getEventChannel().addListener(this,myEventTemplate);
		if (nameOfScopeToComp != null) {
			bpwsProcess.compensateScope(nameOfScopeToComp);
			return;
		}
		// Without a scope name, the completed scopes inside the scope whose handler runs this
		// are compensated one after the other, the one completed last first.
		ScopeRT owner = scope;
		// Walks up to the nearest scope marked as a fault or compensation handler shield; the
		// scopes nested within that shield's parent are the ones compensated.
		while (owner != null && !owner.isFaultHandlerShield && !owner.isCompensationHandlerShield)
			owner = owner.getScope();
		toCompensate = bpwsProcess.takeCompletedScopes(owner == null ? null : owner.getScope());
		// With nothing to compensate, the listener is dropped and the activity completes at once.
		if (toCompensate.isEmpty()) {
			bpwsProcess.getEventChannel().removeCompensationHandledListener(this);
			complete();
		} else {
			((ScopeRT) toCompensate.removeFirst()).runCompensationHandler();
		}

	}
}
