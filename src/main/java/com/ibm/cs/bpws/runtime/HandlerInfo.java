package com.ibm.cs.bpws.runtime;

import com.ibm.bpws.model.OnMessage;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Pairs a pick branch's activity with the name of the container that receives the triggering
 * message.
 */
public class HandlerInfo implements Serializable {
	public ActivityRT  activity;			// the activity to run
	public String containerName;	// the container to set the incoming data
	protected LinkedList containerBackups;
	/**
	 * Set separately through setOnMessage and null until then.
	 */
	private OnMessage onMessage;
	
	public HandlerInfo(ActivityRT activity, String containerName) {
		super();
		this.activity = activity;
		this.containerName= containerName;
	}
	
	/**
	 * @return the om
	 */
	public OnMessage getOnMessage() {
		return onMessage;
	}

	/**
	 * @param om the om to set
	 */
	public void setOnMessage(OnMessage om) {
		this.onMessage = om;
	}

}
