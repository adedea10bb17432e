/*
 * Base for activities that contain child activities and listen to their lifecycle events;
 * subclasses decide what happens when a child is enabled or completed. Completing or disabling the
 * compound first disables every child that is neither completed nor disabled, then resets state,
 * fires the lifecycle event, and fires outgoing links true on completion or false on disable.
 * Reviving the compound revives each child in turn.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.runtime.events.LifecycleEvent;
import com.ibm.cs.bpws.runtime.events.LifecycleListener;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class CompoundActivityRT extends ActivityRT implements LifecycleListener, Serializable {
	static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");
	protected boolean childrenDead = false;
	/**
	 * Child activities in the order they were added; used when disabling and reviving.
	 */
	protected LinkedList children = new LinkedList();

	public CompoundActivityRT(String name, ScopeRT scope, ActivityRT parentActivity) {
		super(name, scope, parentActivity);
	}

	public void activityActivated(LifecycleEvent event) {
	}

	public abstract void activityCompleted(LifecycleEvent event) throws BPWSRuntimeException;

	public void activityDisabled(LifecycleEvent event) {
	}

	public abstract void activityEnabled(LifecycleEvent event) throws BPWSRuntimeException;

	public void activityRevived(LifecycleEvent event) throws BPWSRuntimeException {
	}

	public void activityRunning(LifecycleEvent event) {
	}

	/**
	 * Only a running compound can complete, and its unfinished children are disabled before the
	 * completed event is fired.
	 */
	protected void complete() throws BPWSRuntimeException {
		if (status != STATUS_RUNNING) {
			throw new BPWSRuntimeException("trying to complete an activity that is not running");
		}

		disableUncompletedChildren();
		resetState();
		fireLifecycleEvent(STATUS_COMPLETED);

		fireLinks(true);
	}

	public void disable() throws BPWSRuntimeException {
		disableUncompletedChildren();
		resetState();
		fireLifecycleEvent(STATUS_DISABLED);
		fireLinks(false);
	}

	public void disableUncompletedChildren() throws BPWSRuntimeException {
		runtimeLogger.debug(name + " is disabling uncompleted children");
		
		// Scopes are disabled in the first pass, while the other unfinished children are collected
		// for a second pass.
		LinkedList theNonScopes = new LinkedList();

		Iterator childIterator = children.iterator();
		ActivityRT activity;

		while (childIterator.hasNext()) {
			activity = (ActivityRT) childIterator.next();

			if (activity.getStatus() == STATUS_COMPLETED || activity.getStatus() == STATUS_DISABLED) {
				continue;
			} else {
				runtimeLogger.debug("uncompleted child being disabled " + activity);
				
				if (activity.getType() == TYPE_SCOPE) {
					ScopeRT s = (ScopeRT) activity;
					//we disable when its scope has Exited
                   if(s.isCompensationHandlerShield  && (s.scope == null || !s.scope.isExiting())){
                       // A compensation handler shield scope is left alone unless it has an
                       // enclosing scope and that scope is exiting.
                       continue;
                   }else{
                   	s.disable();
                   }
				} else {
					theNonScopes.add(activity);
				}
			}
		}

		Iterator nonScopesIter = theNonScopes.iterator();
		while (nonScopesIter.hasNext()) {
			activity = (ActivityRT) nonScopesIter.next();
			//a child can be disabled since we disabled its descendant scopes
			if (activity.getStatus() == STATUS_COMPLETED || activity.getStatus() == STATUS_DISABLED) {
				continue;
			}
			activity.disable();
		}
	}

	public List getChildren() {
		return children;
	}

	/**
	 * Revives this activity before its children, which are revived in list order.
	 */
	public void revive() throws BPWSRuntimeException {	
		super.revive();
		
		Iterator childIterator = children.iterator();
		ActivityRT activity;

		while (childIterator.hasNext()) {
			activity = (ActivityRT) childIterator.next();
			runtimeLogger.debug("child being revived " + activity.name);
			activity.revive();
		}
	}
}
