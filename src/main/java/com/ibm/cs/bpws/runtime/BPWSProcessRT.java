/*
 * Runs one process instance on its own thread and acts as the top-level scope. Callbacks from the
 * manager (invocation results, assignment values, alarms) and other events are only queued by
 * deliverEvent under this object's monitor. run takes the events off the queue one at a time and
 * dispatches them on the process thread. Outgoing requests are recorded in pendingInvokes,
 * pendingAssigns and pendingAlarms, keyed by the caller's client data, and the matching event
 * removes the entry to find the activity to notify. Completion, disabling, faults and termination
 * all set done and wake the loop; except for a fault, each also answers the outstanding receive
 * requests through the manager.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.bpws.model.BPWSProcess;
import com.ibm.bpws.model.From;
import com.ibm.bpws.model.To;
import com.ibm.cs.bpws.runtime.bus.AssignValueHandler;
import com.ibm.cs.bpws.runtime.bus.InvocationCompletionHandler;
import com.ibm.cs.bpws.runtime.container.BPWSManager;
import com.ibm.cs.bpws.runtime.events.AlarmEvent;
import com.ibm.cs.bpws.runtime.events.AssignmentValueReadyEvent;
import com.ibm.cs.bpws.runtime.events.BPWSEvent;
import com.ibm.cs.bpws.runtime.events.CompensationHandledEvent;
import com.ibm.cs.bpws.runtime.events.FaultEvent;
import com.ibm.cs.bpws.runtime.events.InvocationCompletedEvent;
import com.ibm.cs.bpws.runtime.events.ReceiveEvent;
import com.ibm.cs.bpws.util.alarm.AlarmHandler;
import com.ibm.cs.bpws.util.xpath.XPathFunctions;
import com.ibm.wsif.WSIFMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

public class BPWSProcessRT extends ScopeRT implements Runnable, InvocationCompletionHandler, AssignValueHandler, AlarmHandler, Serializable {
	static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");
	
	/**
	 * Partners by name; invoke resolves each partner's service reference on first use and keeps it
	 * on the PartnerRT.
	 */
	Map partnerMap = new HashMap();
	/**
	 * Maps the client data of an outstanding invocation to the InvokeRT that asked for it; the
	 * entry is removed when its completion event is processed.
	 */
	Map pendingInvokes = new HashMap();
	/**
	 * Maps AssignInfo client data to the AssignRT waiting for that value.
	 */
	Map pendingAssigns = new HashMap();
	/**
	 * Maps alarm client data to the activity that set the alarm; without an entry, a ringing alarm
	 * is only logged.
	 */
	Map pendingAlarms = new HashMap();
	/**
	 * Named scopes that compensateScope can look up; filled by addScopeToMap.
	 */
	Map scopeMap = new HashMap();
	/** Scopes that completed with a compensation handler, the one completed last first. */
	LinkedList completedScopes = new LinkedList();
	/**
	 * Events waiting for the run loop, guarded by synchronizing on this.
	 */
	LinkedList eventQueue = new LinkedList();
	/**
	 * The run loop ends once this is set; each completion path sets it.
	 */
	boolean done = false;
	String targetNamespace;
	transient Thread serviceThread;
	transient BPWSManager flowMgr;
	BPWSProcess bpwsProcessModel;

	//fault info returned when the process completes
	QName faultQName = null;
	WSIFMessage faultMessage = null;

	public BPWSProcessRT(String targetNamespace, String name) {
		super(name, null, null, null);

		this.targetNamespace = targetNamespace;
	}

	public void addPartner(PartnerRT partner) {
		partnerMap.put(partner.getName(), partner);
	}

	/**
	 * Only named scopes can be registered; a second scope under the same name replaces the first.
	 */
	public void addScopeToMap(ScopeRT scopeToBeCompensated) throws BPWSRuntimeException {
		if (scopeToBeCompensated.name!=null)
			scopeMap.put(scopeToBeCompensated.name, scopeToBeCompensated);
		else
			throw new BPWSRuntimeException(" Scopes that have a compensation handler must be named");
		return;
	}

	/**
	 * This callback only queues an event, and the work happens later on the process thread.
	 */
	public void alarmRinging(Object clientData) {
		deliverEvent(new AlarmEvent(clientData));
	}
	public void assignmentValueReady(Object clientData, Object value) {
		deliverEvent(new AssignmentValueReadyEvent(clientData, value));
	}

	/**
	 * With the entry gone, processAlarmEvent treats a later ringing as cancelled.
	 */
	public void cancelAlarm(Object clientData) {
		pendingAlarms.remove(clientData);
	}

	/**
	 * Takes from the completed scopes those enclosed in the given scope, the one completed last
	 * first.
	 */
	public LinkedList takeCompletedScopes(ScopeRT enclosing) {
		// The walk starts at each completed scope's parent, so enclosing itself is never taken,
		// only scopes nested at any depth within it that are still completed. Taken scopes keep
		// their list order and leave completedScopes, so a later call cannot return them again.
		LinkedList taken = new LinkedList();
		for (Iterator i = completedScopes.iterator(); i.hasNext();) {
			ScopeRT completed = (ScopeRT) i.next();
			ScopeRT s = completed.getScope();
			while (s != null && s != enclosing)
				s = s.getScope();
			if (s != null && completed.getStatus() == STATUS_COMPLETED) {
				taken.add(completed);
				i.remove();
			}
		}
		return taken;
	}

	public void compensateScope(String scopeName) throws BPWSRuntimeException {
		// A null name is never registered by addScopeToMap, so it ends in the exception; the
		// process's own name runs the process's compensation handler instead.
		if(scopeName == null || !scopeName.equals(name)){
			ScopeRT scopeToComp = (ScopeRT)(scopeMap.get(scopeName));
			
			if (scopeToComp != null) {
				// Removed so that a later compensate without a scope name does not run this scope
				// again.
				completedScopes.remove(scopeToComp);
				scopeToComp.runCompensationHandler();
			}
			else
				throw new BPWSRuntimeException("No scope of name " + scopeName + " found to be compensated");
		}else{
			runCompensationHandler();
		}

	}

	/**
	 * After the scope completes, receives still waiting or consumed without a reply are reported
	 * as not handled, then the run loop is released.
	 */
	protected void complete() throws BPWSRuntimeException {
		runtimeLogger.debug("Process " + name + " completing");
		
		super.complete();
		requestsNotHandled(eventChannel.getPendingReceiveEvents());
		requestsNotHandled(eventChannel.getConsumedReceiveEvents());
		done = true;

		// Wakes run if it is blocked on an empty queue, so that it sees done.
		synchronized (this) {
			this.notifyAll();
		}
	}

	public void completeAfterFault() throws BPWSRuntimeException {
		runtimeLogger.debug("Process " + name + " completing");
		super.completeAfterFault();
		requestsNotHandled(eventChannel.getPendingReceiveEvents());
		requestsNotHandled(eventChannel.getConsumedReceiveEvents());
		done = true;

		synchronized (this) {
			this.notifyAll();
		}
	}

	public void deliverCompensationHandledEvent(CompensationHandledEvent event) {
		deliverEvent(event);
	}

	/**
	 * Called from other threads. Appending and notifying under the same monitor that run waits on
	 * means an event added while the loop waits wakes it.
	 */
	public void deliverEvent(BPWSEvent event) {
		synchronized (this) {
			eventQueue.addLast(event);
			this.notifyAll();
		}
	}
	/**
	 * Unlike complete, receives still pending are reported as aborted rather than as not handled.
	 */
	public void disable() throws BPWSRuntimeException {
		runtimeLogger.debug("disabling Process " + name);

		super.disable();
		requestsAborted(eventChannel.getPendingReceiveEvents());
		requestsNotHandled(eventChannel.getConsumedReceiveEvents());
		done = true;
		synchronized (this) {
			this.notifyAll();
		}
	}

	/**
	 * A fault reaching the process disables it and keeps the fault name and message, which run
	 * hands to the manager on exit.
	 */
	protected void fireFaultEvent(FaultEvent event) throws BPWSRuntimeException {
		disable();

		faultMessage = event.getMessage();
		faultQName = event.getName();
		done = true;

		synchronized (this) {
			this.notifyAll();
		}
	}

	public PartnerRT getPartner(String partnerName) {
		return (PartnerRT) partnerMap.get(partnerName);
	}

	public int getType() {
		return TYPE_BPWSPROCESS;
	}

	/**
	 * The assign is recorded before the manager is asked, under the same client data that the
	 * value event later carries.
	 */
	public void getValueToAssign(Object clientData, From from, To to, AssignRT assignAct) {
		pendingAssigns.put(clientData, assignAct);
		flowMgr.getValueToAssign(from, to, assignAct, this, clientData);
	}

	public void invocationCompleted(Object clientData, WSIFMessage message, boolean isFault) {
		deliverEvent(new InvocationCompletedEvent(clientData, message, isFault));
	}

	public void invoke(Object clientData, InvokeRT invocationSource, String partnerName, QName portType, String operationName, WSIFMessage inputMessage) {
		runtimeLogger.debug("Process " + name + " received an invocation request");
		
		PartnerRT partner = (PartnerRT) partnerMap.get(partnerName);

		// The partner's service reference is resolved on first use and kept on the PartnerRT.
		if (partner.serviceRef == null) {
			partner.serviceRef = flowMgr.resolvePartnerServiceReference(this, partnerName);
		}

		flowMgr.invoke(partner.serviceRef, portType, operationName, inputMessage, this, clientData);

		pendingInvokes.put(clientData, invocationSource);
	}

	private void processAlarmEvent(AlarmEvent ev) throws BPWSRuntimeException {

		// remove both finds and clears the entry, so each alarm reaches its activity at most once;
		// activities other than pick or wait get nothing.
		ActivityRT activity = (ActivityRT) pendingAlarms.remove(ev.clientData);
		runtimeLogger.debug("Processing alarm event meant for "+activity);
		if (activity != null) {
			if (activity.getType() == TYPE_PICK) {
				((PickRT) activity).alarmReceived(ev.clientData);
			}else if(activity.getType() == TYPE_WAIT)	{
				((WaitRT) activity).alarmReceived(ev.clientData);
			}
			
		} else {
			runtimeLogger.warn("alarm has been cancelled");
		}
	}
	private void processAssignmentValueReadyEvent(AssignmentValueReadyEvent ev) throws BPWSRuntimeException {
		// A value with no pending assign throws, which ends the run loop through its exception
		// handler.
		AssignRT assign = (AssignRT) pendingAssigns.remove(ev.clientData);
		if (assign != null) {
			assign.setValue(ev.clientData, ev.value);
		} else
			throw new BPWSRuntimeException("BPWSProcessRT:no pending assign ");
	}
	
	private void processInvocationCompletedEvent(InvocationCompletedEvent ev) throws BPWSRuntimeException {
		InvokeRT invokeToReplyTo = (InvokeRT) pendingInvokes.remove(ev.clientData);
		if (invokeToReplyTo != null) {
			invokeToReplyTo.invocationReturned(ev.message, ev.isFault, ev.clientData);
		} else
			throw new BPWSRuntimeException("BPWSProcessRT: invocationReturned: BPWSProcess does not have a pending invoke corresponding to this event: " + ev);
	}

	public void registerCorrelationInformation(Object modelObj, WSIFMessage wsifmsg, boolean incoming) throws BPWSRuntimeException {
		flowMgr.registerCorrelationInformation(this, modelObj, wsifmsg, incoming);
	}

	public void reply(ReplyRT source, String partnerName, QName portTypeName, String operationName, WSIFMessage replyMsg, WSIFMessage correlationSet) throws BPWSRuntimeException {
		runtimeLogger.debug("Process "+name+" received a reply request"+ replyMsg);
		
		// The reply is sent through the client data of the matching waiting receive; without one,
		// the reply fails with an exception.
		ReceiveEvent matchingReceive = eventChannel.getWaitingReceive(partnerName, portTypeName, operationName);
		if (matchingReceive != null) {
			runtimeLogger.debug("found matching receive");
			
			Object receiveClientData = matchingReceive.getReceiveClientData();
			flowMgr.reply(receiveClientData, replyMsg, correlationSet);
			source.replyCompleted(true);
		} else {
			runtimeLogger.warn("Reply called, but no matching receive found");

			throw new BPWSRuntimeException("BPWSProcessRT:reply: no matching receive found");
		}
	}

	public void requestsAborted(Iterator abortedReceiveEvents) {
		while (abortedReceiveEvents.hasNext()) {
			ReceiveEvent event = (ReceiveEvent) abortedReceiveEvents.next();
			flowMgr.requestAborted(event.getReceiveClientData());
		}
	}

	public void requestsNotHandled(Iterator unhandledReceiveEvents) {
		while (unhandledReceiveEvents.hasNext()) {
			ReceiveEvent event = (ReceiveEvent) unhandledReceiveEvents.next();
			flowMgr.requestNotHandled(event.getReceiveClientData());
		}
	}

	/**
	 * Requests still queued are reported as aborted before the queue is emptied.
	 */
	protected void resetReceiveEventQueue() {
		Iterator iter = receiveEventQueue.iterator();
		requestsAborted(iter);
		receiveEventQueue.clear();

	}

	/**
	 * Activates and starts the process body, then handles one event at a time until done is set or
	 * the process is disabled. Invocation results, assign values and alarms are routed through the
	 * pending maps, and all other events go to the event channel.
	 */
	public void run() {
		try {
			activate();
			go();

			//query events from queue - block when none available

			while (!done && status != STATUS_DISABLED) {
				runtimeLogger.debug("Process "+name+" running; waiting for event");
				
				BPWSEvent event = null;

				synchronized (this) {
					// Waits only when the queue is empty; deliverEvent and every completion path
					// call notifyAll.
					if (eventQueue.size() == 0) {
						try {
							this.wait();
						} catch (InterruptedException ie) {
						}
					}

					event = (BPWSEvent) eventQueue.removeFirst();
				}
				
				runtimeLogger.debug("Processing event: "+event);
				
				if (event instanceof InvocationCompletedEvent) {
					processInvocationCompletedEvent((InvocationCompletedEvent) event);
				} else if (event instanceof AssignmentValueReadyEvent) {
					processAssignmentValueReadyEvent((AssignmentValueReadyEvent) event);
				}else if (event instanceof AlarmEvent) {
					processAlarmEvent((AlarmEvent) event);
				} else {
					eventChannel.processEvent(event);
				}
			}
		} catch (Exception e) {
			runtimeLogger.error("BPWSProcess "+name+" exiting due to exception",e);
			// The requests still open get their answer, so that no caller waits for ever.
			terminate();
			flowMgr.bpwsProcessRTExited(this, null, null, e);
			return;
		}

		// On a normal exit the manager gets the fault name and message, both null unless
		// fireFaultEvent set them.
		flowMgr.bpwsProcessRTExited(this, faultQName, faultMessage, null);

		if(faultQName == null)
			runtimeLogger.debug("Process "+name+" exiting");
		else
			runtimeLogger.debug("Process "+name+" exiting with fault "+faultQName);
	}

	/**
	 * The alarm entry is recorded first. The duration is an XPath expression evaluated against the
	 * alarm's source activity, and a failure there is rethrown as BPWSRuntimeException.
	 */
	public void setAlarm(Object clientData, ActivityRT alarmSource, String forExp) throws BPWSRuntimeException {
		pendingAlarms.put(clientData, alarmSource);

		String durationString;

		try {
			durationString = XPathFunctions.evalToString(alarmSource, forExp);
		} catch (Exception e) {
			e.printStackTrace();
			throw new BPWSRuntimeException("xpath failed to get duration string", e);
		}

		flowMgr.setAlarm(durationString, this, clientData);
	}
	public void setBPWSManager(BPWSManager flowMgr) {
		this.flowMgr = flowMgr;
	}

	public void setBPWSProcessModel(BPWSProcess bpwsProcess) {
		this.bpwsProcessModel = bpwsProcess;
	}

	public void start() {
		// Each call starts a new thread that executes run.
		serviceThread = new Thread(this);
		serviceThread.start();
	}
	/**
	 * Unlike disable, the scope itself is not disabled: outstanding requests are answered and the
	 * loop is released.
	 */
	public void terminate() {
		runtimeLogger.debug("Process "+name+" exiting");
		
		requestsAborted(eventChannel.getPendingReceiveEvents());
		requestsNotHandled(eventChannel.getConsumedReceiveEvents());
		done = true;
		synchronized (this) {
			this.notifyAll();
		}
	}
}
