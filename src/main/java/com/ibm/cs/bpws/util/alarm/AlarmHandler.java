package com.ibm.cs.bpws.util.alarm;

// The user of the alarm implements an alarm handler.
// It is called by the alarm scheduler when an alarm goes off.

public interface AlarmHandler {
	/**
	 * It runs while the scheduler's lock is held, on its thread or the scheduling caller's.
	 */
	public void alarmRinging (Object clientData);
}
