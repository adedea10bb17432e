/*
 * Repeats its single body activity for as long as the condition holds. go, and each completion of
 * the body, call singleIteration, which re-evaluates the condition and either activates the body
 * again or completes the loop. setActivity and setCondition must both be called before go, because
 * singleIteration uses both without a null check. From the second pass on, the body is revived
 * before each run so that it starts again from its default status.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.runtime.events.LifecycleEvent;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * WhileRT implements the "while" activity.
 */
public class WhileRT extends CompoundActivityRT implements Serializable {
	static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");
	static Logger baseLogger = Logger.getLogger("bpws.runtime.flow.base");

	ActivityRT activity;
	Condition condition;

	public WhileRT(String name, ScopeRT scope, ActivityRT parentActivity) {
		super(name, scope, parentActivity);
	}

	public void activityCompleted(LifecycleEvent le)
		throws BPWSRuntimeException {
		// Only completions from the body drive the next iteration, and none are acted on once the
		// loop is disabled.
		if (status != STATUS_DISABLED && le.getSource() == activity)
			singleIteration();
	}

	public void activityEnabled(LifecycleEvent le) throws BPWSRuntimeException {
		if (activity == le.getSource() && status != STATUS_DISABLED)
			activity.go();
	}

	public int getType() {
		return TYPE_WHILE;
	}

	public void go() throws BPWSRuntimeException {
		super.go();
		baseLogger.debug("While " + name + " is running");
		singleIteration();
	}

	public void setActivity(ActivityRT act) {
		this.activity = act;
		children.add(act);
		act.addLifecycleListener(this);
	}

	public void setCondition(Condition cond) {
		this.condition = cond;
	}

	public void singleIteration() throws BPWSRuntimeException {
		if (condition.evaluate()) {
			if (activity.getStatus() != STATUS_DEFAULT) {
				// body already ran, reset it before the next iteration
				activity.revive();
			}
			runtimeLogger.debug(
				"While " + name + " found true condition, about to activate " + activity.name );
			activity.activate();
		} else {
			// If the condition is false on the first evaluation, the body never runs and the loop
			// completes straight away.
			complete();
		}
	}

}
