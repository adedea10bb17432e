package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;
import com.ibm.cs.bpws.runtime.BPWSRuntimeException;
import com.ibm.cs.bpws.runtime.Monitor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

/**
 * Monitors events and sends messages to listeners registered for
 * particular events.
 *
 */
public class EventChannel implements Serializable {

  static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");

  /**
   * A collection of ReceiveEvent objects that have been received but
   * not yet processed.
   */
  private LinkedList pendingReceiveEvents;

  /**
   * The ReceiveEvent objects that individual ReceiveListener objects
   * are waiting for. This collection is important for receive
   * activities that are able to accept replay messages because some
   * partner activity has failed and that partner activity is being
   * re-attempted.
   */
  private LinkedList consumedReceiveEvents;

  /**
   * A collection of Lists. Each list is a list of BPWSEventListener
   * objects interested in events of a particular type. The key is a
   * BPWSEventType object. The pendingReceiveEvents list is tested
   * against the receive listeners whenever a new listener is added.
   */
  private HashMap listeners;

  public EventChannel() {
    pendingReceiveEvents = new LinkedList();
    consumedReceiveEvents = new LinkedList();
    listeners = new HashMap();
    // Every type that can be registered for or fired needs a list here, because the rest of the
    // class calls get() with no null check. ANY_EVENT_TYPE gets no list of its own; its listeners
    // are copied into the lists of the other types instead.
    listeners.put(BPWSEventType.LIFECYCLE_EVENT_TYPE, new LinkedList());
    listeners.put(BPWSEventType.RECEIVE_EVENT_TYPE, new LinkedList());
    listeners.put(BPWSEventType.LINK_EVENT_TYPE, new LinkedList());
    listeners.put(BPWSEventType.ALARM_EVENT_TYPE, new LinkedList());
    listeners.put(BPWSEventType.REPLY_EVENT_TYPE, new LinkedList());
    listeners.put(BPWSEventType.COMPENSATE_EVENT_TYPE, new LinkedList());
    listeners.put(BPWSEventType.FAULT_EVENT_TYPE, new LinkedList());
  }

  /**
   * Adds a listener who is interested in any kind of event.
   * @param listener The listener to add.
   * @throws BPWSRuntimeException 
   */
  public void addListener(BPWSEventListener listener)
    throws BPWSRuntimeException {

    // Registered at normal priority, so this listener is appended after any listeners already in
    // each list.
    addListener(listener, new AnyEvent(), false);
  }

  /**
   * Adds a listener who is interested in certain kinds of events.
   * @param listener The listener to add.
   * @param eventTemplate The template for events the listener would
   *                      be interested in (e.g. timer events, receive
   *                      events, etc).
   * @throws BPWSRuntimeException 
   */
  public void addListener(BPWSEventListener listener,
                          BPWSEvent eventTemplate)
    throws BPWSRuntimeException {

    addListener(listener, eventTemplate, false);
  }

  /**
   * Adds a listener who is interested in certain kinds of events.
   * @param listener The listener to add.
   * @param eventTemplate The template for events the listener would
   *                      be interested in (e.g. timer events, receive
   *                      events, etc).
   * @param highPriority True if the listener needs to be processed
   *                     before other listeners.  Typically the only
   *                     listener that needs this functionality is
   *                     a monitor; the monitor needs to be the first
   *                     listener to receive events so that it
   *                     can take in all the state information without
   *                     risking missing some transient bit of state.
   * @throws BPWSRuntimeException 
   */
  public void addListener(BPWSEventListener listener,
                          BPWSEvent eventTemplate,
                          boolean highPriority)
    throws BPWSRuntimeException {

    // See if listener has already been registered. If so, then we
    // simply return, otherwise we register it.
    if (listenerAlreadyRegistered(listener, eventTemplate)) {
      runtimeLogger.warn("Will not register previously registered listener " + listener);
      return;
    }

    ChoosyListener choosyListener = new ChoosyListener(listener,
                                                       eventTemplate);

    // Receive processing is special because there is an attempt to
    // match pending receives with the listener.
    BPWSEventType eventType = eventTemplate.getType();
    // Only activity receive listeners take the pending and conflict path. A receive listener that
    // is not an ActivityRT falls through to the last branch and is appended with no conflict
    // check.
    if ((eventType != null) &&
        eventType.equals(BPWSEventType.RECEIVE_EVENT_TYPE) &&
        (listener instanceof ActivityRT)) {

      // Is an instance of a receive listener and also an activity
      ReceiveListener listenerRcv = (ReceiveListener) listener;
      ReceiveEvent template = (ReceiveEvent) eventTemplate;

      // Check pending receives to see if any are waiting for this particular listener
      ReceiveEvent pendingReceive = checkPendingReceives(choosyListener);
      if (pendingReceive != null) {

        runtimeLogger.debug("found pending receive for listener" + listener);

        // Found a pending receive so check consumed receives to see
        // if there is a consumed receive matching the listener
        ReceiveEvent conflictingRequest = firstMatchingReceive(false, consumedReceiveEvents,
                                                   template.getPartnerName(),
                                                   template.getPortTypeName(),
                                                   template.getOperationName());

        // Might find a consumed request if this is the result of a failure and a replay
        // attempt of a previously consumed receive
        if (conflictingRequest == null) {

          // If no consumed request found, add to consumed list and fire the receive event
          consumedReceiveEvents.add(pendingReceive);
          ((ReceiveListener) listener).messageReceived(pendingReceive);

        } else {

          // Fire a conflicting request fault to the listener. A
          // portTypeName and operationName must be unique across all
          // live receive activities.
          listenerRcv.fireConflictingRequestFault();
        }

      } else {

        // Did not find a pending receive that satisfied the
        // listener. See if another listener is already waiting for the
        // same event
        List listeners = (List) this.listeners.get(eventType);
        // Entries in the listener list are ChoosyListeners, so this compares their stored
        // templates rather than events.
        ReceiveEvent conflictingReceive =
          firstMatchingReceive(false, listeners,
                               template.getPartnerName(),
                               template.getPortTypeName(),
                               template.getOperationName());

        // If no other listener is waiting for the event, add the
        // listener to the list. Else fire a conflictiong receive
        // fault to the listener. A portTypeName and operationName
        // must be unique across all live receive activities.
        runtimeLogger.debug("adding receive listener " + listener);
        // When there is a conflict, the listener is not registered.
        if (conflictingReceive == null) {

          // This listener is not waiting for the same event as
          // another listener so add it to our list of registered
          // listeners.
          listeners.add(choosyListener);

        } else {

          listenerRcv.fireConflictingReceiveFault();
        }
      }

    } else if ((eventType == null) ||
               (eventType.equals(BPWSEventType.ANY_EVENT_TYPE))) {

      // for "ANY event type", the listener has to be added to the list
      // of all the types of events
      ChoosyListener alwaysHappyListener =
        new ChoosyListener(listener, eventTemplate) {
          // This always matches, so delivery does not depend on AnyEvent matching each concrete
          // event type. Each fire method casts every entry to its own listener interface, so an
          // any-event listener must implement all of them.
          public boolean isHappyWith (BPWSEvent event) {
            return true;
          }
        };

      Iterator eventTypes = listeners.keySet().iterator();
      while (eventTypes.hasNext()) {

        BPWSEventType currentEventType = (BPWSEventType) eventTypes.next();
        // The receive list is skipped. An always-happy entry there would be picked by
        // getReceiveListener for every receive event, leaving no receive for the real receive
        // listeners.
        if (currentEventType.equals(BPWSEventType.RECEIVE_EVENT_TYPE)) {
          continue;
        }
        List listeners = (List) this.listeners.get(currentEventType);
        if (highPriority) {
          // Index 0 makes this listener the first one called in every fire loop. A later
          // high-priority listener goes ahead of an earlier one.
          listeners.add(0, alwaysHappyListener);
        } else {
          listeners.add(alwaysHappyListener);
        }
      }

    } else {

      // Other than Receive Events, other type of events need not be
      // monitored for any repetition. So simply add the listener to
      // the listeners list.
      List listeners = (List) this.listeners.get(eventType);
      if (highPriority) {
        listeners.add(0, choosyListener);
      } else {
        listeners.add(choosyListener);
      }
    }
  }

  /**
   * Adds a monitor that listens to all events.
   */
  public void addMonitor(Monitor monitor) {
    try {
      addListener(monitor, new AnyEvent(), true);
    } catch (BPWSRuntimeException e) {}
  }

  /**
   * See if a listener will accept a pending receive event.
   */
  private ReceiveEvent checkPendingReceives(ChoosyListener listener) {
    // Pending events are appended with addLast, so the oldest match wins. The match is removed
    // from the queue.
    for (Iterator pendingReceiveEventsIter = pendingReceiveEvents.iterator();
      pendingReceiveEventsIter.hasNext(); ) {
      ReceiveEvent event = (ReceiveEvent) pendingReceiveEventsIter.next();
      if (listener.isHappyWith(event)) {
        pendingReceiveEventsIter.remove();
        return event;
      }
    }
    return null;
  }

  /**
   * Every matching listener is called, in list order. Callbacks must not add or remove alarm
   * listeners during the call, because the LinkedList iterator is fail-fast.
   */
  private void fireAlarmEvent(AlarmEvent event) {

    List listeners = (List) this.listeners.get(BPWSEventType.ALARM_EVENT_TYPE);
    for (Iterator listenerList = listeners.iterator(); listenerList.hasNext(); ) {
      ChoosyListener choosyListener = (ChoosyListener)
        listenerList.next();
      if (choosyListener.isHappyWith(event)) {
        AlarmListener listener = (AlarmListener) choosyListener.getListener();
        listener.alarmWentOff(event);
      }
    }
  }

  /**
   * Unlike the other fire methods, this one notifies only the first matching listener. The call is
   * made after the loop ends, so the callback may change this list.
   */
  private void
    fireCompensationHandledEvent (CompensationHandledEvent event)
    throws BPWSRuntimeException {

    CompensationHandledListener listener = null;

    List listeners = (List) this.listeners.get(BPWSEventType.COMPENSATE_EVENT_TYPE);
    for (Iterator listenerList = listeners.iterator(); listenerList.hasNext(); ) {
      ChoosyListener choosyListener = (ChoosyListener) listenerList.next();
      // Monitors listen to any event but do not take part in compensation.
      if (choosyListener.isHappyWith(event) &&
          choosyListener.getListener() instanceof CompensationHandledListener) {
        listener = (CompensationHandledListener) choosyListener.getListener();
        break;
      }
    }

    if (listener != null) {
      listener.compensationHandled(event);
    }
  }

  /**
   * Fires a fault event to waiting listeners.
   */
  private void fireFaultEvent (FaultEvent event)
    throws BPWSRuntimeException {

    List listeners = (List) this.listeners.get(BPWSEventType.FAULT_EVENT_TYPE);
    for (Iterator listenerList = listeners.iterator(); listenerList.hasNext(); ) {
      ChoosyListener choosyListener = (ChoosyListener)
        listenerList.next();
      if (choosyListener.isHappyWith(event)) {
        FaultListener listener = (FaultListener) choosyListener.getListener();
        listener.faultThrown(event);
      }
    }
  }

  /**
   * Fires a lifecycle event to waiting listeners.
   */
  public void fireLifecycleEvent (LifecycleEvent event) throws BPWSRuntimeException {

    int status = event.getStatus();

    List listeners = (List) this.listeners.get(BPWSEventType.LIFECYCLE_EVENT_TYPE);
    for (Iterator listenerList = listeners.iterator(); listenerList.hasNext(); ) {
      ChoosyListener choosyListener = (ChoosyListener) listenerList.next();
      if (choosyListener.isHappyWith(event)) {

        LifecycleListener listener = (LifecycleListener)
          choosyListener.getListener();

        // Any other status, including the template wildcard -1, notifies no one.
        // activityRevived is never called from here.
        switch (status) {
          case ActivityRT.STATUS_ACTIVATED:
            listener.activityActivated(event);
            break;
          case ActivityRT.STATUS_ENABLED:
            listener.activityEnabled(event);
            break;
          case ActivityRT.STATUS_RUNNING:
            listener.activityRunning(event);
            break;
          case ActivityRT.STATUS_COMPLETED:
            listener.activityCompleted(event);
            break;
          case ActivityRT.STATUS_DISABLED:
            listener.activityDisabled(event);
            break;
        }
      }
    }
  }

  /**
   * Fires a link event to waiting listeners.
   */
  private void fireLinkEvent(LinkEvent event) throws BPWSRuntimeException {
    List listeners = (List) this.listeners.get(BPWSEventType.LINK_EVENT_TYPE);
    for (Iterator listenerList = listeners.iterator(); listenerList.hasNext(); ) {
      ChoosyListener choosyListener = (ChoosyListener) listenerList.next();
      if (choosyListener.isHappyWith(event)) {
        LinkListener listener = (LinkListener) choosyListener.getListener();
        if (event.linkWasActivated()) {
          listener.linkActivated(event);
        }  else {
          listener.linkDeactivated(event);
        }
      }
    }
  }

  private void fireReplyEvent(ReplyEvent event) {
    List listeners = (List) this.listeners.get(BPWSEventType.REPLY_EVENT_TYPE);
    for (Iterator listenerList = listeners.iterator(); listenerList.hasNext(); ) {
      ChoosyListener choosyListener = (ChoosyListener) listenerList.next();
      if (choosyListener.isHappyWith(event) && choosyListener.getListener() instanceof ReplyListener) {
        ((ReplyListener) choosyListener.getListener()).replyRequested(event);
      }
    }
  }

  /**
   * Fires a receive event to one waiting listener.
   */
  private void fireReceiveEvent(ReceiveEvent event) throws BPWSRuntimeException {

    // Find the listener first and match against it
    runtimeLogger.debug("Firing receive event");
    // Only one listener receives the event: the first matching one in registration order.
    ChoosyListener cListener = getReceiveListener(event);

    if (cListener == null) {

      // We want pendingReceiveEvents to be in the same order as
      // they're received. It will almost always be a queue with only
      // one element.
      pendingReceiveEvents.addLast(event);

    } else {

      ReceiveListener listener = (ReceiveListener) cListener.getListener();
      ReceiveEvent template = (ReceiveEvent) cListener.getEventTemplate();
      runtimeLogger.debug("sending message to listener " + listener);

      // Only activity listeners are delivered to. For any other listener, the event is neither
      // queued nor recorded as consumed.
      if (listener instanceof ActivityRT) {
        consumedReceiveEvents.add(event);
        listener.messageReceived(event);
      }
    }
  }

  /**
   * Returns the first of the receive events matching the partner, port type and
   * operation name.
   */
  private ReceiveEvent firstMatchingReceive(boolean remove,
                                            List receiveList,
                                            String partnerName,
                                            QName portTypeName,
                                            String operationName) {
    // Handles both list kinds. Listener lists hold ChoosyListeners, whose templates are compared.
    // The consumed list holds ReceiveEvents directly. Each candidate must have non-null partner,
    // port type and operation values.
    ReceiveEvent receive = null;
    for (Iterator receiveListIter = receiveList.iterator();
      receiveListIter.hasNext(); ) {
      Object obj = receiveListIter.next();
      if (obj instanceof ChoosyListener) {
        receive = (ReceiveEvent) ((ChoosyListener) obj).getEventTemplate();
      } else {
        receive = (ReceiveEvent) obj;
      }
      if (receive.getPartnerName().equals(partnerName) &&
          receive.getPortTypeName().equals(portTypeName) &&
          receive.getOperationName().equals(operationName)) {
        if (remove) {
          receiveListIter.remove();
        }
        return receive;
      }
    }
    return null;
  }

  /**
   * Returns receive events we have consumed but not yet received a
   * reply from.
   * @return The receive events.
   */
  public Iterator getConsumedReceiveEvents() {
    // This is a live iterator, so calling remove() on it changes the channel's consumed list.
    return consumedReceiveEvents.iterator();
  }

  /**
   * Returns pending receive events we haven't consumed yet.
   * @return The receive events.
   */
  public Iterator getPendingReceiveEvents() {
    // This is a live iterator, so calling remove() on it takes events off the pending queue.
    return pendingReceiveEvents.iterator();
  }

  /**
   * Returns the first receive listener whose receive event template matches
   * the event passed in, or null if there is none.
   */
  private ChoosyListener getReceiveListener(ReceiveEvent event) {
    // The flag is needed because choosyListener still holds the last entry examined when nothing
    // matched.
    boolean foundListener = false;
    ChoosyListener choosyListener = null;

    List receiveListeners = (List) listeners.get(BPWSEventType.RECEIVE_EVENT_TYPE);
    for (Iterator listenerList = receiveListeners.iterator();
         listenerList.hasNext(); ) {
      choosyListener = (ChoosyListener) listenerList.next();
      runtimeLogger.debug("Checking against listener " + choosyListener.listener);
      if (choosyListener.isHappyWith(event)) {
        foundListener = true;
        break;
      }
    }

    if (foundListener) {
      return choosyListener;
    } else {
      return null;
    }
  }

  /**
   * Retrieve a receive event previously registered and matching portTypeName
   * and operationName.  Only useful for replays within a live activity.
   */
  public ReceiveEvent getWaitingReceive(
    String partnerName, QName portTypeName, String operationName) {

    // The match is removed from the consumed list, so a second call with the same keys returns the
    // next match or null.
    return firstMatchingReceive(true, consumedReceiveEvents, partnerName,
                                portTypeName, operationName);
  }

  /**
   * Checks to see whether a particular listener has already been registered
   * with the EventChannel.
   */
  private boolean listenerAlreadyRegistered(BPWSEventListener listener, BPWSEvent eventTemplate) {
    BPWSEventType type = eventTemplate.getType();
    // Any-event templates, and those with no type, are never treated as duplicates, so registering
    // one twice adds it twice.
    if (type == null || type.equals(BPWSEventType.ANY_EVENT_TYPE)) {
      return false;
    }
    List listenerList = (List) listeners.get(eventTemplate.getType());
    for (Iterator listenersIt = listenerList.iterator(); listenersIt.hasNext(); ) {
      ChoosyListener choosyListener = (ChoosyListener) listenersIt.next();
      if ( choosyListener.getListener().equals(listener) &&
           choosyListener.isHappyWith(eventTemplate)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Processes an event by first finding the appropriate listeners for
   * the event.
   */
  public void processEvent(BPWSEvent event) throws BPWSRuntimeException {
    runtimeLogger.debug("Event channel " + this + " is processing event " + event);
    BPWSEventType eventType = event.getType();
    // Only the types handled below are dispatched. INVOKE_EVENT_TYPE and any other type are logged
    // as unknown and dropped.
    if (eventType.equals(BPWSEventType.LIFECYCLE_EVENT_TYPE)) {
      fireLifecycleEvent((LifecycleEvent) event);
    } else if (eventType.equals(BPWSEventType.RECEIVE_EVENT_TYPE)) {
      fireReceiveEvent((ReceiveEvent) event);
    } else if (eventType.equals(BPWSEventType.LINK_EVENT_TYPE)) {
      fireLinkEvent((LinkEvent) event);
    } else if (eventType.equals(BPWSEventType.ALARM_EVENT_TYPE)) {
      fireAlarmEvent((AlarmEvent) event);
    } else if (eventType.equals(BPWSEventType.FAULT_EVENT_TYPE)) {
      fireFaultEvent((FaultEvent) event);
    } else if (eventType.equals(BPWSEventType.COMPENSATE_EVENT_TYPE)) {
      fireCompensationHandledEvent((CompensationHandledEvent) event);
    } else if (event instanceof ReplyEvent) {
      fireReplyEvent((ReplyEvent) event);
    } else {
      runtimeLogger.error("Unknown event sent to event channel: " + event);
    }
  }

  /**
   * Removes a compensation handled listener.
   */
  public void
    removeCompensationHandledListener (CompensationHandledListener listener) {

    runtimeLogger.debug("removing listener " + listener);

    List listeners = (List) this.listeners.get(BPWSEventType.COMPENSATE_EVENT_TYPE);
    for (Iterator listenerList = listeners.iterator(); listenerList.hasNext(); ) {
      ChoosyListener choosyListener = (ChoosyListener) listenerList.next();
      // This removes every entry for the listener, not only the first.
      if (choosyListener.getListener().equals(listener)) {
        listenerList.remove();
      }
    }
  }

  /**
   * Removes a receive listener.
   */
  public void removeReceiveListener(ReceiveListener listener) {

    runtimeLogger.debug("removing listener " + listener);

    List listeners = (List) this.listeners.get(BPWSEventType.RECEIVE_EVENT_TYPE);
    for (Iterator listenerList = listeners.iterator(); listenerList.hasNext(); ) {
      ChoosyListener choosyListener = (ChoosyListener) listenerList.next();
      // This removes every entry for the listener. Pending and consumed receive events are left
      // unchanged.
      if (choosyListener.getListener().equals(listener)) {
        listenerList.remove();
      }
    }
  }

  /**
   * An inner class to simplify the storing of listeners matched with
   * their interests.
   */
  public class ChoosyListener implements Serializable {

    /**
     * The fully-fleshed out listener.
     */
    private BPWSEventListener listener;

    /**
     * The interest template possibly filled with actual values
     * instead of just types.
     */
    private BPWSEvent eventTemplate;

    /**
     * Construct a ChoosyListener.
     */
    public ChoosyListener(BPWSEventListener listener, BPWSEvent eventTemplate) {
      // ChoosyListener is a non-static inner class, so each instance also holds a reference to its
      // EventChannel. Serializing one serializes the whole channel.
      this.listener = listener;
      this.eventTemplate = eventTemplate;
    }

    /**
     * Returns the event template associated with this choosy
     * listener.
     */
    public BPWSEvent getEventTemplate() {
      return eventTemplate;
    }

    /**
     * Returns the listener associated with this choosy listener.
     */
    public BPWSEventListener getListener() {
      return listener;
    }

    /**
     * Decides whether this choosy listener is happy with the given
     * event by comparing the event to its template.
     */
    public boolean isHappyWith(BPWSEvent event) {
      // The event decides the match, using its own matchesTemplate against this stored template.
      return event.matchesTemplate(eventTemplate);
    }
  }

}
