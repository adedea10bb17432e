/*
 * Runs at most one child. go evaluates the conditions in order and activates the child paired with
 * the first true one. If none is true it runs the otherwise child when one was added, and
 * otherwise completes at once. The conditions and children lists run in parallel, with the
 * otherwise activity kept at the front of children, so condition i maps to child i, or to child
 * i+1 when an otherwise is present. runningChild records the chosen branch; only its enabled and
 * completed events lead to its go call and to the switch completing.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.runtime.events.LifecycleEvent;

import java.io.Serializable;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * SwitchRT implements the "switch" activity.
 */
public class SwitchRT extends CompoundActivityRT implements Serializable {
	static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");
	static Logger baseLogger = Logger.getLogger("bpws.runtime.flow.base");

	/**
	 * Kept parallel to children: each entry is paired with the activity added in the same
	 * addConditionAndActivity call.
	 */
	LinkedList conditions = new LinkedList();
	ActivityRT runningChild = null;

	public SwitchRT(String name, ScopeRT scope, ActivityRT parentActivity) {
		super(name, scope, parentActivity);
	}

	public void activityCompleted(LifecycleEvent e) throws BPWSRuntimeException {
		runtimeLogger.debug("switch " + name + " completing");
		// Completions from branches that were not chosen are ignored.
		if ( e.getSource() == runningChild && status != STATUS_DISABLED ) {
			complete();
		}
	}

	public void activityEnabled(LifecycleEvent e) throws BPWSRuntimeException {
		if ( 
			e.getSource() != runningChild || 
			status == STATUS_DISABLED 
		) {
			return;
		}
		runningChild.go();
	}

	public void addConditionAndActivity(Condition cond, ActivityRT act) {
		conditions.addLast(cond);
		children.addLast(act);
		act.addLifecycleListener(this);
	}

	public void addOtherwiseActivity(ActivityRT otherwiseAct) {
		// addFirst keeps the otherwise child at index 0 whatever order the add methods are called
		// in. go detects it only because children then holds one more entry than conditions.
		children.addFirst(otherwiseAct);
		otherwiseAct.addLifecycleListener(this);
	}
	
	public int getType () { return TYPE_SWITCH; }

	public void go() throws BPWSRuntimeException {
		super.go();
		baseLogger.debug( "Switch " + name + " is running" );
        fireLifecycleEvent( STATUS_RUNNING );
	    int j = 0;
		int i = 0;
		ActivityRT otherwiseAct = null;
		ActivityRT act = null;
		// For example, two conditions and three children mean the child at index 0 is the
		// otherwise branch.
		if ( conditions.size() < children.size() ) {
			otherwiseAct = (ActivityRT) children.get( 0 ); // first is otherwise
        }
		for (i = 0; i < conditions.size(); i++) {
			Condition condition = (Condition)conditions.get(i);
			if ( condition.evaluate() ) {
				if ( otherwiseAct == null ) {
					act = (ActivityRT) children.get(i);
				} else {
					// The otherwise child shifts the others right by one: with an otherwise
					// present, a true condition at index 1 runs children.get(2).
					act = (ActivityRT) children.get(i+1);
				}
				runtimeLogger.debug("switch " + name + " activating child " + act.name );
				runningChild = act;
				act.activate();
				return;
			}
		}
		if ( (i>=conditions.size()) && (otherwiseAct != null) ) { // otherwise
			runtimeLogger.debug( "switch " + name + " about to run otherwise" + otherwiseAct.getType() );
			runningChild = otherwiseAct;
			runningChild.activate();
			return;
		}
		// Reached when no condition is true and there is no otherwise child, so the switch
		// completes without running any child.
		complete();
	}

	public void resetState() {
		super.resetState();
		runningChild = null;
	}
}
