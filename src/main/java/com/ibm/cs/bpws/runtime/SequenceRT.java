/*
 * Runs its children one after another, in the order addActivity added them. go activates the first
 * child, and each completion event from the current child either activates the next one or, after
 * the last, completes the sequence. addActivity registers the sequence as a listener on each
 * child, so the child's enabled and completed events come back here. Events from any child other
 * than the current one are ignored, and so is every event once the sequence is disabled.
 * resetState puts the index back to -1 so go can start the sequence again.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.runtime.events.LifecycleEvent;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * SequenceRT implements the "sequence" activity.
 */
public class SequenceRT extends CompoundActivityRT implements Serializable {
	static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");
	static Logger baseLogger = Logger.getLogger("bpws.runtime.flow.base");

	/**
	 * -1 means the sequence has not started; go reads this to refuse a restart while a child is
	 * still running.
	 */
	private int currChildIdx = -1;
	
	public SequenceRT( String name, ScopeRT scope, ActivityRT parentActivity ) {
		super(name, scope, parentActivity);
	}
	
	public void activate() throws BPWSRuntimeException {
		runtimeLogger.debug("Starting sequence "+name+" Activity ");
		super.activate();
	}
	
	public void activityCompleted(LifecycleEvent e) throws BPWSRuntimeException {
		if (status == STATUS_DISABLED)
			return;
			
		runtimeLogger.debug( "sequence " + name + " heard of end of " + e.getSource().name );
		// Assumes go has already moved the index to 0 or higher; a completion before go would ask
		// the list for index -1.
		ActivityRT currActivity = (ActivityRT) children.get(currChildIdx);
		if (currActivity == e.getSource()) {
			// With three children, a completion from index 2 finishes the sequence, while a
			// completion from index 0 moves on and activates index 1.
			if ( currChildIdx==children.size()-1) {
				complete();   // this was last child
				runtimeLogger.debug("sequence "+ name + " done" );
			} else {
				runtimeLogger.debug("sequence "+ name + " activity next act starting");
				currChildIdx++;
				((ActivityRT) children.get(currChildIdx)).activate();
			}
		} 
	}

	public void activityEnabled( LifecycleEvent e ) throws BPWSRuntimeException {
		if (status == STATUS_DISABLED)
			return;
			
		runtimeLogger.debug( "Sequence " + name + " about to run " + e.getSource().name );
		ActivityRT currActivity = (ActivityRT) children.get(currChildIdx);
		// Activation and running are two steps: the child is activated, it reports back as
		// enabled, and only then does the sequence tell it to go.
		if (currActivity == e.getSource())
			currActivity.go();
	}

	public void addActivity( ActivityRT activity ) {
		children.add( activity );
		activity.addLifecycleListener( this );
	}

	public int getType () { return TYPE_SEQUENCE; }

	public void go() throws BPWSRuntimeException {
		super.go();
		baseLogger.debug( "Sequence " + name + " is running" );
		if ( currChildIdx!= -1) {
			runtimeLogger.warn( "help!! someone tryin to restart the seq " + name + " in midflow");

		} else {
			
			// Requires at least one child, since index 0 is fetched without a size check.
			currChildIdx++;
			((ActivityRT) children.get(currChildIdx)).activate();
		}
	}

	public void resetState() {
		super.resetState();
		currChildIdx = -1;
	}
}
