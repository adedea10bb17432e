package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.util.IntTuple;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * WaitRT implements the "wait" activity.
 */
public class WaitRT extends ActivityRT implements Serializable {
	static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");
	static Logger baseLogger = Logger.getLogger("bpws.runtime.flow.base");

	/**
	 * Passed unchanged to bpwsProcess.setAlarm each time the wait runs.
	 */
	protected String alarmForOrUntil;
	protected BPWSProcessRT bpwsProcess;
	// own id value, taken from hashCode
	private int myID = -1;
	// number of times this activity has been invoked, for alarm refs
	private int numIterations = 0;

	// alarm data for this activity.  
	private IntTuple alarmCorrelationInfo = new IntTuple(0, 0);

	public WaitRT(
		String name,
		ScopeRT scope,
		ActivityRT parentActivity,
		BPWSProcessRT bpwsProcess,
		String alarmForOrUntil) {
		super(name, scope, parentActivity);
		this.bpwsProcess = bpwsProcess;
		this.alarmForOrUntil = alarmForOrUntil;
	}

	/**
	 * alarmReceived method
	 * 
	 * This routine is called when an alarm expires.  It completes the 
	 * activity if it is still running and the alarm matches the current one.
	 * @param clientData correlation data of the expired alarm
	 * @see com.ibm.cs.bpws.runtime.ActivityRT#disable()
	 */
	public void alarmReceived(Object clientData) throws BPWSRuntimeException {
		// A stale alarm is ignored. Example: after a second run id2 is 2, so an alarm set with
		// (id, 1) no longer matches and does not complete the wait.
		if (status != STATUS_RUNNING
			|| !alarmCorrelationInfo.equals(clientData)) {
			return;
		}

		runtimeLogger.debug("wait " + name + " completing");
		complete();
	}

	/**
	 * disable method
	 * 
	 * Disable the "wait" activity.
	 * Cancel any pending alarm on the BPWSProcess.
	 * 
	 * @see com.ibm.cs.bpws.runtime.ActivityRT#disable()
	 */
	public void disable() throws BPWSRuntimeException {

		// cancel any pending alarm
		bpwsProcess.cancelAlarm(alarmCorrelationInfo);

		super.disable();
	}

	/**
	 * The value is cached so id1 stays the same across every iteration of this activity.
	 */
	public int getID() {
		if (myID == -1) {
			// unlikely duplicate IDs for different Wait activities 
			myID = hashCode();
		}
		return myID;
	}

	public int getType() {
		return TYPE_WAIT;
	}

	public void go() throws BPWSRuntimeException {

		super.go();
		baseLogger.debug("Wait " + name + " is running");

		// set the alarm
		numIterations++;
		// id1 identifies this activity and id2 the run number. Alarms from earlier runs, e.g.
		// inside a while loop, can then be told apart. The third run uses (id, 3).
		alarmCorrelationInfo.id1 = getID();
		alarmCorrelationInfo.id2 = numIterations;
		// go() does not complete the wait. Completion comes only through alarmReceived() with
		// matching correlation data.
		bpwsProcess.setAlarm(alarmCorrelationInfo, this, alarmForOrUntil);

		// no auto-complete!
	}

}
