/*
 * Waits for the first of several messages or an optional alarm, then runs only the matching
 * branch. addMessageHandler files each branch under a key built from partner, port type and
 * operation, and keeps a ReceiveEvent template. go subscribes the pick to the process event
 * channel with every template and, if there is an alarm branch, sets the alarm tagged with the
 * pick's ID and run count. The first accepted trigger removes the receive subscription, sets
 * runningChild and activates that branch. Later triggers are ignored while runningChild is set.
 * The branch's enabled event starts it, and its completed event completes the pick.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.bpws.model.OnMessage;
import com.ibm.cs.bpws.runtime.events.FaultEvent;
import com.ibm.cs.bpws.runtime.events.LifecycleEvent;
import com.ibm.cs.bpws.runtime.events.ReceiveEvent;
import com.ibm.cs.bpws.runtime.events.ReceiveListener;
import com.ibm.cs.bpws.util.IntTuple;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

public class PickRT extends CompoundActivityRT implements ReceiveListener, Serializable {
	static Logger runtimeLogger =
		 Logger.getLogger("bpws.runtime.flow");
	static Logger baseLogger =
		Logger.getLogger("bpws.runtime.flow.base");

	/**
	 * Keys are partner name + port type string + operation name. The same concatenation is rebuilt
	 * from each incoming event in messageReceived.
	 */
	protected Hashtable messageHandlers = new Hashtable();	// the children hashed by their relevant information
	protected ActivityRT alarmHandler;
	/**
	 * Passed unchanged to setAlarm on every run.
	 */
	protected String alarmForOrUntil; 
	protected LinkedList myEventTemplates = new LinkedList();
	/**
	 * Null until a trigger wins. While set, it blocks further alarms and messages, and it is the
	 * only child whose enabled and completed events the pick acts on.
	 */
	protected ActivityRT runningChild;
	protected BPWSProcessRT bpwsProcess;
	private int myID=-1;
	private int numIterations = 0;
	/**
	 * Reused tuple; each go rewrites it with the ID and the current run number, and the same tuple
	 * is used to cancel the alarm.
	 */
	private IntTuple alarmCorrelationInfo = new IntTuple(0,0);

	public PickRT(String name, ScopeRT scope, ActivityRT parentActivity, BPWSProcessRT bpwsProcess) {
		super(name, scope, parentActivity);
		this.bpwsProcess=bpwsProcess;
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.events.LifecycleListener#activityCompleted(LifecycleEvent)
	 */
	public void activityCompleted(LifecycleEvent event) throws BPWSRuntimeException 
	{
		if(event.getSource()==runningChild)
			complete();
	}	
	
	/**
	 * Runs the selected child once it has been enabled.
	 */
	public void activityEnabled(LifecycleEvent event) throws BPWSRuntimeException
	{
		if(event.getSource() == runningChild)
			runningChild.go();
	}
		
	/**
	 * The alarm branch is also a child and is listened to, so its enabled and completed events
	 * reach this pick.
	 */
	public void addAlarmHandler(String forOrUntil, ActivityRT activity) throws BPWSRuntimeException
	{
		alarmForOrUntil = forOrUntil;
		alarmHandler=activity;
		activity.addLifecycleListener(this);
		children.add(activity);	
	}

	public void addMessageHandler(String partnerName, QName portType, String operationName, OnMessage onMessage, ActivityRT activity, String messageContainerName) 
	{		
		HandlerInfo handler = new HandlerInfo(activity, messageContainerName);
		handler.setOnMessage(onMessage);
		
		// For example, partner "buyer", port type {urn:x}PT and operation "order" give the key
		// "buyer{urn:x}PTorder".
		String hashKey = partnerName + portType.toString() + operationName;
		messageHandlers.put(hashKey, handler);
		
		// The template sets only partner, port type and operation; go uses it to subscribe to
		// matching receive events.
		myEventTemplates.add(new ReceiveEvent(null, null, null, partnerName, portType, operationName));
		// listen to activity to determine when it is done
		activity.addLifecycleListener(this);
		children.add(activity);	
	}

	public void alarmReceived(Object clientData) throws BPWSRuntimeException
	{
		// An alarm counts only while the pick is running, no branch has been chosen yet, and the
		// tag matches the current run.
		if((status!=STATUS_RUNNING) || (runningChild!=null) || !alarmCorrelationInfo.equals(clientData))
			return;
		
		// Unsubscribing from receives first means a message that arrives after the alarm is no
		// longer delivered to this pick.
		bpwsProcess.getEventChannel().removeReceiveListener(this);
		runningChild = alarmHandler; 
		runningChild.activate();	
	}
	
	public void fireConflictingReceiveFault() throws BPWSRuntimeException 
	{
		FaultEvent event = new FaultEvent(this, Constants.CONFLICTING_RECEIVE_FAULT_QNAME, null);
		fireFaultEvent(event);
	}

	public void fireConflictingRequestFault() throws BPWSRuntimeException 
	{
		FaultEvent event = new FaultEvent(this, Constants.CONFLICTING_REQUEST_FAULT_QNAME, null);
		fireFaultEvent(event);
	}
	
	public int getID() 
	{
		if(myID==-1) myID=hashCode();
		return myID;
	}
	
	/**
	 * @see com.ibm.cs.bpws.runtime.ActivityRT#getType()
	 */
	public int getType() {
		return TYPE_PICK;
	}
	
	public void go() throws BPWSRuntimeException 
	{
		super.go();
		baseLogger.debug("Pick " + name + " is running");

		numIterations++;
  		
		if(alarmHandler!=null)  { 
			alarmCorrelationInfo.id1 = getID();
			alarmCorrelationInfo.id2 = numIterations;
			bpwsProcess.setAlarm(alarmCorrelationInfo, this, alarmForOrUntil);
		}
 		
		// listen for every message this pick can be triggered by
		for (Iterator receiveTemplates=myEventTemplates.iterator(); receiveTemplates.hasNext();)
		{
			ReceiveEvent currTemplate = (ReceiveEvent)receiveTemplates.next();
			bpwsProcess.getEventChannel().addListener(this, currTemplate);			
		}	
	}
	
	/**
	 * @param event
	 */
	public void messageReceived(ReceiveEvent event) throws BPWSRuntimeException 
	{
		runtimeLogger.debug("pick " + name + " received message");		
		// Unlike alarms, messages are accepted while the pick is either running or enabled.
		if(!((status==STATUS_RUNNING || status==STATUS_ENABLED)) || (runningChild != null))
			return;
		
		// A message won, so the pending alarm for this run is cancelled and receive listening
		// stops.
		bpwsProcess.cancelAlarm(alarmCorrelationInfo);
		bpwsProcess.getEventChannel().removeReceiveListener(this);

		HandlerInfo handler = (HandlerInfo)messageHandlers.get(	event.getPartnerName() + event.getPortTypeName() + event.getOperationName());
	
		if(handler != null)
		{
			// Correlation data is recorded from the received message using the winning branch's
			// OnMessage model.
			bpwsProcess.registerCorrelationInformation(handler.getOnMessage(), event.getMessage(), true);
	
			// set the received message in the correct container
			ContainerRT  msgContainer = getContainer(handler.containerName);
	
			// If the named container is not found, the message is not stored, but the branch still
			// runs.
			if(msgContainer != null)
			 	msgContainer.setMessage(event.getMessage());
	
			ActivityRT messageActivity = handler.activity;
			runningChild = messageActivity; 
			runningChild.activate();
		}
	}
	
	public void resetState() 
	{
		// The alarm is cancelled only when it may still be pending; if the alarm branch ran, the
		// alarm has already fired.
		if((alarmHandler != null) && (runningChild != alarmHandler)) {
			bpwsProcess.cancelAlarm(alarmCorrelationInfo);	
		}
		
		runningChild=null;	// so that we don't reply to messages we no longer care about		
	}
}
