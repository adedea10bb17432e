package com.ibm.cs.bpws.runtime;

import com.ibm.bpws.model.OnMessage;
import com.ibm.cs.bpws.runtime.events.CompensationHandledEvent;
import com.ibm.cs.bpws.runtime.events.EventChannel;
import com.ibm.cs.bpws.runtime.events.FaultEvent;
import com.ibm.cs.bpws.runtime.events.FaultListener;
import com.ibm.cs.bpws.runtime.events.LifecycleEvent;
import com.ibm.cs.bpws.runtime.events.ReceiveEvent;
import com.ibm.cs.bpws.runtime.events.ReceiveListener;
import com.ibm.wsif.WSIFMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

/**
 * Scope activity: owns containers, an event channel, fault handlers, message handlers, a finally
 * block and a compensation handler. It completes once the main activity and every started message
 * handler are done and no messages remain queued.
 */
public class ScopeRT extends CompoundActivityRT
implements FaultListener, ReceiveListener, Serializable
{
    static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");
    static Logger baseLogger = Logger.getLogger("bpws.runtime.flow.base");

    protected BPWSProcessRT bpwsProcessRT;
    protected java.util.HashMap containers;
    protected ActivityRT activity;
    protected EventChannel eventChannel;
    protected Hashtable messageHandlers;
    protected LinkedList myReceiveEventTemplates;
    protected LinkedList runningMessageHandlers;
    protected int numMessageHandlersCompleted;
    protected boolean allDoneExceptMessageHandlers;
    protected LinkedList receiveEventQueue;
    protected Hashtable faultHandlers;
    protected ActivityRT faultChild;
    protected ActivityRT finallyBlockHandler;
    protected ActivityRT catchAllFaultHandler;
    protected boolean exiting = false;
    public boolean isFaultHandlerShield = false; //an artificial scope to
    //catch any faults thrown by the handler
    public boolean isCompensationHandlerShield = false; //an artificial 
    //scope to catch any faults thrown by the compensation handler.
    protected HandlerInfo compensationHandler;

    public ScopeRT(String name, ScopeRT scope, ActivityRT parentActivity, 
    BPWSProcessRT bpwsProcessRT) {
	super(name, scope, parentActivity);
	this.containers = new java.util.HashMap();
	this.eventChannel = new EventChannel();
	this.messageHandlers = new Hashtable();
	this.myReceiveEventTemplates = new LinkedList();
	this.runningMessageHandlers = new LinkedList();
	this.numMessageHandlersCompleted = 0;
	this.allDoneExceptMessageHandlers = false;
	this.receiveEventQueue = new LinkedList();
	this.faultHandlers = new Hashtable();

	// An all-null FaultEvent template subscribes the scope to faults on its own channel. Failures
	// are swallowed, so construction never throws.
	FaultEvent event = new FaultEvent(null, null, null);
        this.bpwsProcessRT = bpwsProcessRT;
        try {
            eventChannel.addListener(this, event);
        } catch (BPWSRuntimeException bpwse) {
            //ignored
        }
    }


    public void activityCompleted(LifecycleEvent event) throws BPWSRuntimeException {
	//nothing to do in status 1; events from the children are ignored
        if (status == STATUS_DISABLED)
            return;
	runtimeLogger.debug("scope " 
                                             + name + " heard of end of " +
					     event.getSource());
	ActivityRT act = event.getSource();

	// Dispatch depends on which of our children finished.
	if (act == activity) {

	    //make sure listeners can be disabled
	    if (messageHandlers.size() > 0) {
                if (bpwsProcessRT != null)
		    bpwsProcessRT.getEventChannel().removeReceiveListener(this);
                else
                    eventChannel.removeReceiveListener(this);
            }
	    // From here on, messageReceived ignores new messages.
	    allDoneExceptMessageHandlers = true;
	    tryToComplete();
	} else if (this.runningMessageHandlers.contains(act)) {
	    // Each handler run adds one entry to runningMessageHandlers, so each completion is counted
	    // once against that list's size.
	    numMessageHandlersCompleted++;
	    //We must check if there is something queued here.. and grab it
	    checkQueueForHandlerAndRun();
	    tryToComplete();
	} else if (act.equals(this.finallyBlockHandler)) {
	    allDoneExceptMessageHandlers = true;
	    //the finally block ends the fault handling
	    completeAfterFault();
	} else if (act.equals(this.faultChild)) {
	    runtimeLogger.debug("scope " 
                                             + name + 
                                             " heard of end of faultchild");
	    if (finallyBlockHandler == null) {
		allDoneExceptMessageHandlers = true;
		completeAfterFault();
	    } else { //We must invoke the finallyBlockHandler
		// The finally block then ends fault handling through the finallyBlockHandler branch above.
		finallyBlockHandler.activate();
	    }
        } else if ((status == STATUS_COMPLETED) && 
                    act.equals(compensationHandler.activity)) {
            // The handler is run again while saved container backups remain. The handled event
            // goes out only when none are left.
            if (compensationHandler.containerBackups.size() > 0) {
                //run the compensation handler again on the next saved containers
                compensationHandler.activity.revive();
                runCompensationHandler();
            } else {
	        deliverCompensationHandledEvent(new CompensationHandledEvent (
                      this, this.name, true));  
            }
	}
    } 

    /**
     * inherited method
     */
    public void activityEnabled(LifecycleEvent event) throws BPWSRuntimeException {
	ActivityRT child = event.getSource();

	//nothing to do in status 1
	if (status == STATUS_DISABLED)
	  return;

	// Only children this scope is currently running are started. Enable events from any other
	// child are ignored.
	if (child.equals(activity)||
	   runningMessageHandlers.contains(child)||
	   child.equals(faultChild) ||
	   child.equals(finallyBlockHandler) ||
           ((status == STATUS_COMPLETED) && 
            child.equals(compensationHandler.activity)))
	  child.go();
    }

    /**
     * inherited method
     */
    public void addContainer(ContainerRT container) {
	// Keyed by name, so a second container with the same name replaces the first.
	containers.put( container.getName(), container );
    }

    public void addFaultHandler(QName faultName, ScopeRT activity,
                                String faultContainerName) {
	HandlerInfo hi = new HandlerInfo(activity, faultContainerName);
	//we must add ourselves (scope) as a listener
        //to the activity so that we can
	//get notification when the activity finishes/enables
	activity.addLifecycleListener(this);
	// One handler per fault name. A later registration for the same name replaces the earlier one.
	faultHandlers.put(faultName, hi);
	children.add(activity);
    }

    protected void addMessageHandler(String partnerName, 
        QName portType, String operationName, OnMessage onMessage,
        ActivityRT activity, String messageContainerName) {
	HandlerInfo hi = new HandlerInfo(activity, messageContainerName);
	hi.setOnMessage(onMessage);

        //a null partnerName becomes "null" in the key, as in the lookups
        String hashKey = partnerName+portType.toString()+
			    operationName;

	messageHandlers.put(hashKey, hi);
	// These templates are registered with the event channel only when go() runs.
	myReceiveEventTemplates.add(
             new ReceiveEvent(null, null, null, partnerName, 
			      portType,
			      operationName));

	//add ourselves (scope) as a listener to the 
        //activity so that we can
	//get notification when the activity finishes
	activity.addLifecycleListener(this);
	children.add(activity);
    }

    /**
     * Check all messages that have been queued for handling to see if
     * any of them have message handlers that are now ready to be run.  This
     * is done every time a message handler finishes
     */
    private void checkQueueForHandlerAndRun() throws BPWSRuntimeException {
	runtimeLogger.debug(
		"checking handler event queue");
	// Matches are removed through the iterator, so the loop continues over the remaining events.
	Iterator eventQIter = receiveEventQueue.iterator();

	while(eventQIter.hasNext()) {
	    ReceiveEvent inEvent = (ReceiveEvent) eventQIter.next();

	    String key = inEvent.getPartnerName()+
                                    inEvent.getPortTypeName().toString()+
				    inEvent.getOperationName();

	    HandlerInfo handler = (HandlerInfo) messageHandlers.get(key);

	    // Only handlers with status 5 are started from the queue. Events with no matching handler
	    // stay queued, and tryToComplete will not complete while any remain.
	    if (handler != null && handler.activity.getStatus() == STATUS_COMPLETED) {
                runtimeLogger.debug(
                  "status of handler activity is "+handler.activity.getStatus());
		eventQIter.remove();
		runMessageHandler(inEvent, handler);
	    }
	}
    }


    /**
     * Completes the scope after a fault has been handled.
     */
    public void completeAfterFault() throws BPWSRuntimeException {
	//only valid in status 4
	if (status != STATUS_RUNNING)
                throw new BPWSRuntimeException(
                      "trying to complete an activity that is not running");

        // if a compensation Handler is defined.. 
        // need to remember the state of containers
        if (compensationHandler != null)
            dumpContainers();

	// resetState also reports any still-queued requests as aborted before the queue is dropped.
	resetState();
	fireLifecycleEvent(STATUS_COMPLETED);
	// Even after a fault, the outbound links receive a success token.
	fireLinks(true); //send a success token to the outbound links
    } 

    public void deliverCompensationHandledEvent(CompensationHandledEvent ev) 
    {
         bpwsProcessRT.deliverCompensationHandledEvent(ev);  
    }

    public void disable() throws BPWSRuntimeException {
        runtimeLogger.debug("disabling scope "+this);
        // remove any saved state for this scope
        if (compensationHandler != null) {
            // Each backup is a file path. Failed deletions are ignored, and the list is cleared
            // either way.
            Iterator c = compensationHandler.containerBackups.iterator();
            while (c.hasNext()) {
                String fileName = (String) c.next();
                File containerFile = new File(fileName);
                containerFile.delete();
            }
            compensationHandler.containerBackups.clear();                    
        }

        // Set before disabling, so faultThrown rejects any fault that arrives afterwards.
        exiting = true;
        super.disable();
    }

    private void dumpContainers() throws BPWSRuntimeException {
        //store the containers in a temporary file
        runtimeLogger.debug(
	    "about to save containers of scope");
        try {

                // deleteOnExit covers backups that were never restored or removed by disable().
                File tempFile = File.createTempFile( "scope_", "bkp", Constants.TEMP_DIR );
                tempFile.deleteOnExit(); //will delete when engine stops
                String fileName = tempFile.getAbsolutePath();
                try (FileOutputStream ostream = new FileOutputStream(tempFile)) {
                    ObjectOutputStream oos = 
                        new ObjectOutputStream(ostream);
                    // Saves the process-wide container map when a process is set, otherwise this
                    // scope's own map. restoreContainersOnHandler reads the map back as a HashMap.
                    if (bpwsProcessRT != null) oos.writeObject(bpwsProcessRT.containers);
                    else oos.writeObject(containers);
                    oos.flush();
                }
                runtimeLogger.debug("compensation handler is "+
                compensationHandler+" containerBackups is "+compensationHandler.containerBackups
                +" file name is "+fileName);
                
                // The path is recorded only after the write succeeds.
                compensationHandler.containerBackups.add(fileName);
                if (bpwsProcessRT != null) {
                    bpwsProcessRT.completedScopes.remove(this);
                    bpwsProcessRT.completedScopes.addFirst(this);
                }
        } catch (Exception except) {
                except.printStackTrace();
                throw new BPWSRuntimeException("Could not save containers to memory", except);
        }
    }

    /**
     * inherited method
     */
    public void faultThrown(FaultEvent event) throws BPWSRuntimeException {	
        //only handled in status 3 or 4
        if ((status != STATUS_ENABLED) && (status != STATUS_RUNNING))
	  return;

	// exiting stays true until resetState, so a scope handles at most one fault per run.
	if (exiting)
	    //a fault arrived while a fault is already being handled
	    throw new BPWSRuntimeException("Scope " + name + 
                " got a secondary fault while handling." + 
                " Get out." +
		event);

	exiting=true;
	//see if we have a fault handler for this fault
	QName faultName = event.getName();
	HandlerInfo handler = 
	    (HandlerInfo) faultHandlers.get(faultName);

	if (handler != null) {
	  ContainerRT faultContainer = 
	      getContainer(handler.containerName);
	  // If the handler has no container, or the name is not found, no fault message is stored.
	  if (faultContainer != null)
	    faultContainer.setMessage(event.getMessage());
	  faultChild = handler.activity;
	  runtimeLogger.debug("Found fault handller " +
	    faultChild);
	} else {
	  // This may be null, in which case the fault propagates below.
	  faultChild = catchAllFaultHandler;
	}

	if (faultChild != null) {
	    //Go through our scope children and disable just the incomplete
	    //ones
	    Iterator childIterator = children.iterator();

	    while(childIterator.hasNext()) {
		ActivityRT activity = (ActivityRT)childIterator.next();
		//finallyBlockHandler/faultChild can not get disable()
		if (!activity.equals(faultChild)&& !activity.equals(finallyBlockHandler)) {
		    // Only child scopes are disabled. Compensation-handler shields and scopes with status
		    // 5 or 1 are left alone, and other activity kinds are not touched.
		    if (activity.getType() == TYPE_SCOPE) {
			if (!(((ScopeRT) activity).isCompensationHandlerShield) &&
				activity.getStatus() != STATUS_COMPLETED &&
                                activity.getStatus() != STATUS_DISABLED) {
			    runtimeLogger.debug(
					"uncompleted child being disabled "+activity);
			    activity.disable();
                        }
		    }
		}
	    }

	    if (status != STATUS_DISABLED) {
	      faultChild.activate();
	    }
        }
        //no handler.. so propogate to parent..
	else if (!isFaultHandlerShield && !isCompensationHandlerShield) {
	    fireFaultEvent(event); 
	} else {
            scope.fireFaultEvent(event);
        }
    }

    /**
     * Fires fault event to any scope that is also waiting for a wsc:receive
     * from the target partner
     */
    public void fireConflictingReceiveFault() throws BPWSRuntimeException {
	FaultEvent event = new FaultEvent(this, 
			Constants.CONFLICTING_RECEIVE_FAULT_QNAME, 
                        null);
	fireFaultEvent(event);
    }

    /**
     * Fires fault event to any scope that is also waiting for a MEH or
     * OnMessage to process a wsc:request from the target partner
     */
    public void fireConflictingRequestFault() throws BPWSRuntimeException {
        FaultEvent event = new FaultEvent(this, 
                        Constants.CONFLICTING_REQUEST_FAULT_QNAME, 
                        null);
        fireFaultEvent(event); 
    }


    /**
     * inherited method
     * Get the container, looking in the enclosing scopes if needed
     */
    public ContainerRT getContainer(String containerName) {
	ContainerRT myContainer = 
                (ContainerRT) containers.get(containerName);

	// The lookup walks outward, so inner names shadow outer ones. The result is null when no scope
	// in the chain has the name.
	if (myContainer == null && scope != null) {
              myContainer = 
                scope.getContainer(containerName);
        }

	return myContainer;
    }

    public EventChannel getEventChannel() {
	return eventChannel;
    }

    /**
     * inherited method
     *
     */
    public int getType(){
	return TYPE_SCOPE;
    }

    /**
     * inherited method, Scope specific behaviour.
     * Registers all receive event templates with the channel
     * and activates the child activity
     */
    public void go() throws BPWSRuntimeException {
	super.go();
	baseLogger.debug("Scope " + name + 
		" is running");

	//Listen for wsc:receive events
	Iterator receiveTemplates = 
	    myReceiveEventTemplates.iterator();
	ReceiveEvent currTemplate = null;
	while(receiveTemplates.hasNext()) {
	    currTemplate = (ReceiveEvent)
		receiveTemplates.next();
            // Templates go on the process channel when a process is set, otherwise on this scope's
            // own channel.
            if (bpwsProcessRT != null) 
                bpwsProcessRT.getEventChannel().addListener(this, 
                                                        currTemplate);    
            else
                eventChannel.addListener(this, currTemplate);    
	}

	// A scope without a main activity completes at once.
	if (activity != null)
	    activity.activate();	
	else
	    complete(); //scope with no active element
    }

    /**
     * Is this exiting from exception handling?
     */
    public boolean isExiting() {
	return exiting;
    }

    /**
     * inherited method
     * A message has arrived on some in channel somewhere.
     * Runs or queues the matching message handler, if any.
     */
    public void messageReceived(ReceiveEvent event) throws BPWSRuntimeException {
        // Messages are ignored outside status 3 or 4, and once the main activity has finished.
        if (((status != STATUS_ENABLED) && (status != STATUS_RUNNING)) || 
            (allDoneExceptMessageHandlers)) 
	  return;

	HandlerInfo handler = 
	    (HandlerInfo) messageHandlers.get(
		event.getPartnerName()+
		event.getPortTypeName()+
		event.getOperationName());

	if (handler != null) {
            ActivityRT activity = handler.activity;
		//Check if the handler is busy..if so, queue the message
		if (activity.getStatus() == STATUS_RUNNING || 
		    activity.getStatus() == STATUS_ACTIVATED)
		  receiveEventQueue.addLast(event);
		else { 
		  registerCorrelationInformation(handler.getOnMessage(), event.getMessage(), true);
		  runMessageHandler(event, handler);
		}
	}
    }

    protected void registerCorrelationInformation(Object onMessage, WSIFMessage wsifmsg, boolean incoming)
            throws BPWSRuntimeException {
	bpwsProcessRT.registerCorrelationInformation(onMessage, wsifmsg, incoming);
    }

    protected void resetReceiveEventQueue() {
	Iterator iter = receiveEventQueue.iterator();
        // Requires bpwsProcessRT to be set, since queued requests are handed to it as aborted.
        bpwsProcessRT.requestsAborted(iter);
        receiveEventQueue.clear();
    }

    /**
     * inherited method
     * Reset all internal data items 
     */
    public void resetState() {
	// Only run-time bookkeeping is cleared. Containers, handlers, templates and compensation
	// backups are kept.
	super.resetState();
	runningMessageHandlers.clear();
	faultChild = null;
	numMessageHandlersCompleted = 0;
	allDoneExceptMessageHandlers = false;
	exiting = false;
	resetReceiveEventQueue();
    }

    private void restoreContainersOnHandler() throws BPWSRuntimeException {
        //restore the most recently saved containers
        String fileName = (String) 
            compensationHandler.containerBackups.removeLast();
	try {
            runtimeLogger.debug(
              "restoring containers from "+fileName);
            File fileToRestoreFrom = new File(fileName);
	    HashMap restoredContainers;
	    try (FileInputStream istream = new FileInputStream(fileToRestoreFrom)) {
	        ObjectInputStream ois = new ObjectInputStream(istream);
	        restoredContainers = (HashMap) ois.readObject();
	    }
	    ((ScopeRT) compensationHandler.activity).containers =
					    restoredContainers;

            // The file is deleted only after a successful read. Its path is already gone from the
            // list either way.
            fileToRestoreFrom.delete(); 
	} catch (Exception except) {
 	    throw new BPWSRuntimeException("Could not read containers from memory", except);
        }
        
    }

    /**
     * inherited method
     * Restores the saved containers and activates the compensation handler.
     */
    public void runCompensationHandler() throws BPWSRuntimeException{
	// This does nothing unless the status is 5.
	if (status==STATUS_COMPLETED) {
            if (compensationHandler == null) 
                throw new BPWSRuntimeException(  
                    "Attempting to run compensation handler of Scope "+
                    this+" that has no compensation handler defined.");
            else {
                restoreContainersOnHandler();
                compensationHandler.activity.activate();     
            }
        }
    }

    protected void runMessageHandler(ReceiveEvent event, HandlerInfo handler)
             throws BPWSRuntimeException {
	runtimeLogger.debug("scope " + name +
		" about to run message handler");

	//set the value of message...
	if (handler != null) {
	    ContainerRT msgContainer =
	       getContainer(handler.containerName);
	    if (msgContainer != null)
	      msgContainer.setMessage(event.getMessage());
            //revive a handler that has run before
            ActivityRT activity = handler.activity;
	    // A handler that finished earlier is revived before it is reused.
	    if (activity.getStatus() == STATUS_COMPLETED)
	        activity.revive();
	    //put ourselves in the running Message handler queue.
	    //If before we complete, all message handlers 
            //are not completed,
	    //we can not complete this scope.
            runningMessageHandlers.addLast(activity);
	    //kick start the handler
	    activity.activate();
	}
    }

    public void setActivity(ActivityRT activity) {
	this.activity = activity;
	activity.addLifecycleListener(this);
	children.add(activity);
    }

    public void setCatchAllFaultHandler(ScopeRT activity) {
	this.catchAllFaultHandler = activity;
	//we must add ourselves (scope) as a listener
        //to the faultHandler scope so that we can
	//get notification when the scope finishes/enables
	catchAllFaultHandler.addLifecycleListener(this);
        children.add(catchAllFaultHandler);
    }

    public void setCompensationHandler(ScopeRT activity) {
        runtimeLogger.debug("setting compensation handler on scope "+
		name);
	// The compensation handler has no container name. Calling this again starts a new, empty
	// backup list.
	compensationHandler = new HandlerInfo(activity, null);
        compensationHandler.containerBackups = new LinkedList();
	//we must add ourselves (scope) as a listener
        //to the scope so that we can
	//get notification when the scope finishes/enables
	activity.addLifecycleListener(this);
	children.add(activity);
    }

    public void setFinallyBlockHandler(ScopeRT activity) {
	this.finallyBlockHandler = activity;
	//we must add ourselves (scope) as a listener
        //to the scope so that we can
	//get notification when the scope finishes/enables
	finallyBlockHandler.addLifecycleListener(this);
	children.add(finallyBlockHandler);
    }

    /**
     * When we hear of the complete of all activities and all
     * message handler channels are resolved, we can complete..
     */
    public void tryToComplete() throws BPWSRuntimeException {
	// Completion requires that every started handler has completed and that nothing is queued,
	// plus either a finished main activity or no main activity at all.
	if (numMessageHandlersCompleted == runningMessageHandlers.size() &&
	receiveEventQueue.size() == 0) {
	  if (allDoneExceptMessageHandlers || activity == null) {
            // Each completion that reaches this point saves one container snapshot, and the
            // compensation handler later runs once per snapshot.
            if (compensationHandler != null)
                dumpContainers();
	    complete();
          }
        }
    }
}
