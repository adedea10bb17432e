/*
 * Runs all of its children concurrently. addActivity stores each child and subscribes the flow to
 * that child's lifecycle events. go activates every child, and each child's enabled event makes
 * the flow call that child's go. Each completed event raises a counter until it equals the number
 * of children, and then the flow completes. Events from non-children, or events that arrive after
 * the flow is disabled, are ignored. resetState zeroes the counter so the flow can run again.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.runtime.events.LifecycleEvent;

import java.io.Serializable;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class FlowRT extends CompoundActivityRT implements Serializable{
	static Logger runtimeLogger =
		 Logger.getLogger("bpws.runtime.flow");
	static Logger baseLogger =
		Logger.getLogger("bpws.runtime.flow.base");
	/**
	 * Counts completion events in the current run and is compared against children.size().
	 */
	private int numCompletedChildren=0;

	public FlowRT(String name, ScopeRT scope, ActivityRT parentActivity) {
		super(name, scope, parentActivity);
	}

	public void activate() throws BPWSRuntimeException {
		runtimeLogger.debug("Starting flow " + name + " Activity ");		
		super.activate();
	}	
	
	/**
	* Counts completed children; the flow completes once all of them are done.
	* 
	* @param      e
	*/
	public void activityCompleted(LifecycleEvent e) throws BPWSRuntimeException {
		runtimeLogger.debug("Flow " + name + " heard of end of " + e.getSource().name);
		// A disabled flow, or an event whose source is not one of its children, leaves the counter
		// unchanged.
		if((status==STATUS_DISABLED) || !children.contains(e.getSource()))
		{
			runtimeLogger.debug("flow " + name + " received a lifecycle completed activity from a non-child!! ");
			return;
		}
			
		numCompletedChildren++;

		// For example, with three children the third completion makes 3 == 3, and the flow
		// completes.
		if(children.size() == numCompletedChildren)
		{
			runtimeLogger.debug("Flow " + name + " done");
			complete();
		}
	}
	
	/**
	* Runs an enabled child of this flow.
	* 
	* @param      e
	*/
	public void activityEnabled(LifecycleEvent e) throws BPWSRuntimeException {
		runtimeLogger.debug("Flow " + name + " about to run " + e.getSource().name);
		if((status==STATUS_DISABLED) || !children.contains(e.getSource()))
			return;
		// The flow itself starts an enabled child; enabling a child does not start it.
		e.getSource().go();
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.CompoundActivityRT#addActivity(ActivityRT)
	 */
	public void addActivity(ActivityRT activity) 
	{
		children.add(activity);	
		activity.addLifecycleListener(this);
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.ActivityRT#getType()
	 */
	public int getType() {
		return TYPE_FLOW;
	}

	public void go() throws BPWSRuntimeException
	{
		super.go();
		baseLogger.debug("Flow " + name + " is running");
		// Status is checked before each activation, so if activating one child disables the flow,
		// the remaining children are not activated.
		for(Iterator iter=children.iterator(); iter.hasNext() && (status != STATUS_DISABLED); )
			((ActivityRT)iter.next()).activate();
	}

	public void resetState() 
	{
		super.resetState();
		// Without this reset, a second run would start from the old count and complete early or
		// never.
		numCompletedChildren=0;
	}
}
