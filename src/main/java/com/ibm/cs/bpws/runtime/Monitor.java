package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.runtime.events.BPWSEvent;
import com.ibm.cs.bpws.runtime.events.BPWSEventListener;
import com.ibm.cs.bpws.runtime.events.EventChannel;
import com.ibm.cs.bpws.runtime.events.FaultEvent;
import com.ibm.cs.bpws.runtime.events.FaultListener;
import com.ibm.cs.bpws.runtime.events.LifecycleEvent;
import com.ibm.cs.bpws.runtime.events.LifecycleListener;
import com.ibm.cs.bpws.runtime.events.LinkEvent;
import com.ibm.cs.bpws.runtime.events.LinkListener;
import com.ibm.cs.bpws.runtime.events.ReplyEvent;
import com.ibm.cs.bpws.runtime.events.ReplyListener;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** 
 * This class is a Runnable which spawns a thread to listen to each other event and dispatches
 * calls to the EventChannel in this object.
 */
public class Monitor implements LifecycleListener, ReplyListener, FaultListener, LinkListener, Runnable, Serializable {
	/**
	 * Receives events from every activity in the process tree and queues them. The thread started
	 * in the constructor drains the queue into the event channel.
	 */
	private BPWSProcessRT choreography;
	private EventChannel eventChannel = new EventChannel();
	private boolean choreographyDone = false;
	/**
	 * Transient, so after deserialization this field is null and this class starts no new thread.
	 */
	private transient Thread monitorThread;
	public List eventQueue = new LinkedList();
	
	public Monitor(BPWSProcessRT choreography)
	{
		this.choreography = choreography;
		// The whole tree is registered before the thread starts, so events from the first
		// activation are queued.
		listenToActivity(choreography);
		monitorThread = new Thread(this);
		monitorThread.start();
	}
	/**
	 * @see com.ibm.cs.bpws.runtime.events.LifecycleListener#activityActivated(LifecycleEvent)
	 */
	public void activityActivated(LifecycleEvent event) {
		publishEvent(event);
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.events.LifecycleListener#activityCompleted(LifecycleEvent)
	 */
	public void activityCompleted(LifecycleEvent event)
		throws BPWSRuntimeException {
			// Only completion of the root process sets this flag. The run loop then ends once the
			// queue is empty.
			if(event.getSource().equals(choreography))
				choreographyDone = true;
		
		publishEvent(event);
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.events.LifecycleListener#activityDisabled(LifecycleEvent)
	 */
	public void activityDisabled(LifecycleEvent event) {
		publishEvent(event);
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.events.LifecycleListener#activityEnabled(LifecycleEvent)
	 */
	public void activityEnabled(LifecycleEvent event)
		throws BPWSRuntimeException {
			publishEvent(event);
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.events.LifecycleListener#activityRevived(LifecycleEvent)
	 */
	public void activityRevived(LifecycleEvent event)
		throws BPWSRuntimeException {
			
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.events.LifecycleListener#activityRunning(LifecycleEvent)
	 */
	public void activityRunning(LifecycleEvent event) {
		publishEvent(event);
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.events.EventChannel#addListener(BPWSEventListener)
	 */
	public void addListener(BPWSEventListener listener)
		throws BPWSRuntimeException {
		eventChannel.addListener(listener);
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.events.EventChannel#addListener(BPWSEventListener, BPWSEvent)
	 */
	public void addListener(BPWSEventListener listener, BPWSEvent eventTemplate)
		throws BPWSRuntimeException {
			eventChannel.addListener(listener, eventTemplate);
		}

	/**
	 * @see com.ibm.cs.bpws.runtime.events.FaultListener#faultThrown(FaultEvent)
	 */
	public void faultThrown(FaultEvent event) throws BPWSRuntimeException {
		publishEvent(event);
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.events.LinkListener#linkActivated(LinkEvent)
	 */
	public void linkActivated(LinkEvent event) {
		publishEvent(event);
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.events.LinkListener#linkDeactivated(
	 * LinkEvent)
	 */
	public void linkDeactivated(LinkEvent event) {
		publishEvent(event);
	}

	/**
	 * Recursively traverse the entire process hierachy rooted at this activity,
	 * and make the monitor listen to each one.
	 */
	public void listenToActivity(ActivityRT activity)
	{
		// A scope's event channel also reports to the monitor, so scope-level events reach the
		// same queue.
		activity.addMonitor(this);
		if(activity instanceof ScopeRT)
			((ScopeRT)activity).getEventChannel().addMonitor(this);
		
		if(activity instanceof CompoundActivityRT)
		{
			List children = ((CompoundActivityRT)activity).getChildren();
			for(Iterator childrenIt = children.iterator(); childrenIt.hasNext(); )
			{
				ActivityRT child = (ActivityRT)childrenIt.next();
				listenToActivity(child);
			}
		}
	}
		
	private void publishEvent(BPWSEvent event) 
	{
		Debug.info("Monitoring>> " + event + "\n", 1);				
		// The add and notifyAll happen under the same lock the run loop waits on, so a waiting
		// thread wakes on each new event.
		synchronized(this)
		{	
			Debug.info("Monitor adding event " + event + " to queue");
			eventQueue.add(event);
			this.notifyAll();
		}
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.events.ReplyListener#replyRequested(ReplyEvent)
	 */
	public void replyRequested(ReplyEvent event) {
		publishEvent(event);
	}
	
	/**
	 * It will not always be possible to tell when the monitor thread can die, 
	 * since listeners can be registered after the end of the documented choreography. 
	 */
	public void run()
	{
		// publish all the relevant events to the listeners
		while(!choreographyDone || (eventQueue.size() > 0))
		{
			// Events are taken under the lock but processed outside it, so publishers are not
			// blocked while listeners run.
			BPWSEvent event = null;
			synchronized(this)
			{
				// The thread waits only when the queue is empty, and an interrupt is swallowed.
				while(eventQueue.size() == 0)
					try 
					{
						this.wait();
					} 
					catch (InterruptedException e1) {}
				event = (BPWSEvent) eventQueue.get(0);
				eventQueue.remove(event);
			}
			// A listener failure is printed, and the loop goes on with the next event.
			try {
				if(event != null)
					eventChannel.processEvent(event);
			} 
			catch(BPWSRuntimeException exception)
			{
				Debug.error(exception.toString(), 10);
				exception.printStackTrace();
			}
		}
	}
}
