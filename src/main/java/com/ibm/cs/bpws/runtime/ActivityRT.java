package com.ibm.cs.bpws.runtime;

import com.ibm.bpws.model.Activity;
import com.ibm.cs.bpws.runtime.events.FaultEvent;
import com.ibm.cs.bpws.runtime.events.LifecycleEvent;
import com.ibm.cs.bpws.runtime.events.LifecycleListener;
import com.ibm.cs.bpws.runtime.events.LinkEvent;
import com.ibm.cs.bpws.runtime.events.LinkListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>Runtime object for BPWS activities</p>
 *
 */
public abstract class ActivityRT implements LinkListener, Serializable {

  /**
   * Every activity shares the "bpws.runtime.flow" category, whatever its subclass.
   */
  static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");

  //BPWS types
  public static final int TYPE_ASSIGN = 1;
  public static final int TYPE_BPWSPROCESS = 2;
  public static final int TYPE_COMPENSATE = 3;
  public static final int TYPE_EMPTY = 4;
  public static final int TYPE_FLOW = 5;
  public static final int TYPE_INVOKE = 6;
  public static final int TYPE_PICK = 7;
  public static final int TYPE_THROW = 8;
  public static final int TYPE_RECEIVE = 9;
  public static final int TYPE_REPLY = 10;
  public static final int TYPE_SCOPE = 11;
  public static final int TYPE_SEQUENCE = 12;
  public static final int TYPE_SWITCH = 13;
  public static final int TYPE_TERMINATE = 14;
  public static final int TYPE_WAIT = 15;
  public static final int TYPE_WHILE = 16;

  // Defined statuses
  public static final int STATUS_DEFAULT = 0;
  /**
   * fireLifecycleEvent maps each of these values to one listener method. A status outside 0 to 5
   * is stored, but no listener is told about it.
   */
  public static final int STATUS_DISABLED = 1;
  public static final int STATUS_ACTIVATED = 2;
  public static final int STATUS_ENABLED = 3;
  public static final int STATUS_RUNNING = 4;
  public static final int STATUS_COMPLETED = 5;

  // Link states
  public static final Integer LINK_DEFAULT = new Integer(0); // Link is active, no value available
  public static final Integer LINK_TRUE = new Integer(1); // Link is active, Transition Cond True
  public static final Integer LINK_FALSE = new Integer(2); // Link is inactive, Transition Cond False

  protected String name;
  protected ScopeRT scope;
  /**
   * Used only by toString in this class.
   */
  protected ActivityRT parentActivity; // activity where element is nested
  protected Activity activityModel;

  // List of lifecycle listeners for a particular activity instance. A Monitor may join it from
  // another thread while the instance runs, so iterations work on a snapshot.
  protected List lifecycleListeners = new java.util.concurrent.CopyOnWriteArrayList();

  // for flow activities
  private Condition joinCondition;

  // Table mapping links with the activity as target to set of link statuses
  private Map incomingLinkTable = new HashMap();

  // Table mapping links with activity as source to conditions
  private Map outgoingLinkTable = new HashMap();

  // number of incoming links received - to prevent traversing the incomingLinkTable
  private int receivedLinkCount = 0;

  // activity instance status
  protected int status;

  // join condition satisfied
  protected boolean joinSatisfied = true;

  /**
   * The activity model and the join condition are not set here. They have to be set through their
   * setters.
   */
  public ActivityRT(String name, ScopeRT scope, ActivityRT parentActivity) {
    this.scope = scope;
    this.name = name;
    this.parentActivity = parentActivity;
    status = STATUS_DEFAULT;
  }

  /**
   * <p>Activates the activity in response to a number of activated incoming
   * links. This implementation provides the necessary common functionality.
   * It checks that we are in a status where activation is valid. It fires the
   * activated lifecycle event with the scope. It also detects if we are an
   * activity without incoming links and calls enable(). If we have and the all
   * have arrived, it checks the join condition.
   * </p>
   *
   * @throws BPWSRuntimeException
   */
  public void activate() throws BPWSRuntimeException {
    // Activation is only valid from the default state.
    if (status == STATUS_DEFAULT) {

      // Must come before enable(), because enable() accepts only STATUS_ACTIVATED.
      fireLifecycleEvent(STATUS_ACTIVATED);

      // if there are no incoming links (ie, no elements in the incomingLinkTable)
      // then we auto enable, as per the spec.
      if (incomingLinkTable.size() == 0) {
        // With no incoming links, the join is not checked at all and joinSatisfied keeps its
        // current value.
        enable();
      }
      else if (receivedLinkCount == incomingLinkTable.size() &&
               !scope.isExiting()) {
        // Covers links that all arrived while the activity was still in the default status. The
        // link handlers only check the join once the status is ACTIVATED. While the scope is
        // exiting, the activity stays ACTIVATED without any check.
        checkIfLinksSatisfied();
      }
    }
    else {
      throw new BPWSRuntimeException(
          "trying to activate an activity that is not in the default status");
    }
  }

  /**
   * <p>Used during initial instance creation to define which links the node is
   * the source for.
   * </p>
   *
   * @param linkName Name of link
   * @param transitionCondition Condition engine
   */
  public void addAsSourceForLink(String linkName, Condition transitionCondition) {
    // Registering the same link name again replaces its transition condition.
    outgoingLinkTable.put(linkName, transitionCondition);
  }

  /**
   * <p>Used during initial instance creation to define which links the node is
   * the target for.
   * </p>
   *
   * @param linkName Name of link
   * @param source Source activity
   * @throws BPWSRuntimeException
   */
  public void addAsTargetToLink(String linkName, ActivityRT source) throws
      BPWSRuntimeException {
    // If the activity has a join condition, the join may initially fail.
    // If the join fails, we are forced back to the disabled state.
    joinSatisfied = false;
    // Every incoming link starts out with no value.
    incomingLinkTable.put(linkName, LINK_DEFAULT);
    LinkEvent linkEventTemplate = new LinkEvent(linkName,
                                                false,
                                                null,
                                                source);

    // scopes register as targets of incoming links
    if (source.getScope() == null) { // source is one of the scopes
      ( (ScopeRT) source).getEventChannel().addListener(this,
          linkEventTemplate);
    } else {
      // A source without a scope must itself be a ScopeRT. Any other scopeless source fails the
      // cast with ClassCastException.
      source.getScope().getEventChannel().addListener(this,
          linkEventTemplate);
    }
  }

  /**
   * Add a lifecycle listener to a particular replica.
   *
   * @param listener LifecycleListener instance
   */
  public void addLifecycleListener(LifecycleListener listener) {
    lifecycleListeners.add(listener);
  }

  /**
   * Add a monitor to a particular replica (first listener).
   *
   * @param monitor Monitor instance
   */
  public void addMonitor(Monitor monitor) {
    // Placed at index 0 so the monitor sees each lifecycle event before the other listeners.
    lifecycleListeners.add(0, monitor);
  }

  /**
   * check if the links are satisfied, if the join isn't satisfied, fire up a
   * join fault
   *
   * @throws BPWSRuntimeException
   */
  private void checkIfLinksSatisfied() throws BPWSRuntimeException{
    runtimeLogger.debug("about to check links: incoming = "+
                                    receivedLinkCount+" and name is "+ name);
    // Reset first so an earlier true result cannot carry over. Without a join condition, a single
    // LINK_TRUE link is enough. If every link is LINK_FALSE, the join fails.
    if (joinCondition == null) {
      // without a join condition, any true link satisfies the join
      joinSatisfied = false;
      for (Iterator linkNames = incomingLinkTable.keySet().iterator(); linkNames.hasNext(); ) {
        String linkName = (String)linkNames.next();
        if (incomingLinkTable.get(linkName) != null &&
            !incomingLinkTable.get(linkName).equals(LINK_TRUE))
           continue;
        else
          joinSatisfied = true;
      }
    } else if (joinCondition.evaluate()) { // there's a join condition
      joinSatisfied = true;
    }
    else {
      joinSatisfied = false;
    }

    if (joinSatisfied) {
      enable();
    }
    else {
      // The join has failed.  This is a fault.
      runtimeLogger.debug(name + " about to fire join fault");
      FaultEvent faultEvent = new FaultEvent(this,
                                             Constants.JOIN_FAULT_QNAME,
                                             null);
      // Disables the activity and sends false on its outgoing links before the fault reaches the
      // scope.
      fireFaultEvent(faultEvent);
    }
  }

  /**
   * <p>Method marks successful completion of the activity. Note that this
   * method is not invoked for activities which disable themselves.  However,
   * their children will send disabled events which the parent must translate
   * so that the parent can finally say complete. So, this method is only
   * useful for situations where full completion has occured and we run the
   * children ourselves
   * </p>
   *
   * <p>This implementation does common clean up. It resets to the default
   * state, then fires the completed lifecycle event, taking the activity
   * into the completed status. Finally, it walks the outgoing links.
   * </p>
   *
   * @throws BPWSRuntimeException
   */
  protected void complete() throws BPWSRuntimeException {
    // Only a running activity can complete.
    if (status != STATUS_RUNNING) {
      throw new BPWSRuntimeException(
          "trying to complete an activity that is not running");
    }
    else {
      // Reset to default state.
      resetState();
      // Links are reset before the COMPLETED event. While COMPLETED, incoming link events are
      // ignored until revive().
      fireLifecycleEvent(STATUS_COMPLETED);
      // We successfully finished, we want to fire true tokens.
      fireLinks(true);
    }
  }

  /**
   * <p>This implementation disables the activity. This means that it modifies
   * its own status, and fires the link events because by die they must. Note
   * also that disabling causes the state to go back to its default value so
   * that the activity can be revived when appropriate links have arrived.
   * </p>
   *
   * @throws BPWSRuntimeException
   */
  public void disable() throws BPWSRuntimeException {
    // There is no status check. The activity disables from any status.
    resetState();
    // Transition conditions are not evaluated. Every outgoing link receives false.
    fireLifecycleEvent(STATUS_DISABLED);

    // When disabling, we want to fire false tokens.
    fireLinks(false);
  }

  /**
   * <p>Enabling is the state of previously being activated and now being
   * ready to run. No, really. That is it. The method checks the fact that
   * status is correct, and merely changes status to enable. Any further
   * clean up should be accomplished in overriding methods.
   * </p>
   *
   * <p>Note that <CODE>go()</CODE> is executed in a later step. This means
   * that we can still run ahead and do activity specific processing. Where
   *  necessary though, the activity should delay running.
   * </p>
   *
   * @throws BPWSRuntimeException
   */
  protected void enable() throws BPWSRuntimeException {
    if (status != STATUS_ACTIVATED) {
      throw new BPWSRuntimeException(
          "trying to enable an activity that is not activated");
    }
    else {
      fireLifecycleEvent(STATUS_ENABLED);
    }
  }

  /**
   * <p>
   * Disables the activity and passes the fault on to the enclosing scope.
   * Nothing is done if the activity is already disabled.
   * </p>
   *
   * @param event FaultEvent
   * @throws BPWSRuntimeException if there is no enclosing scope
   */
  protected void fireFaultEvent(FaultEvent event) throws BPWSRuntimeException {
    // An activity that is already disabled drops a second fault. It neither disables again nor
    // passes the fault on.
    if ( status == STATUS_DISABLED ) return;
    disable();
    // Without a scope, the activity is still disabled before the exception is thrown.
    if (scope != null) {
      scope.getEventChannel().processEvent(event);
    }
    else {
      // We're the choreo - help! We've got a fault but there's noone above.
      throw new BPWSRuntimeException("No registered handler for fault " +
                                     event.getName() + " carried as event " +
                                     event);
    }
  }

  /**
   * <p>This is an aggregate utility method which simply loops through the list
   * of LifecycleListener instances and calls the applicable method based on
   * the supplied value.
   * </p>
   *
   * @param status The new status of the activity
   * @throws BPWSRuntimeException
   */
  protected void fireLifecycleEvent(int status) throws BPWSRuntimeException {
    // The status is stored before any listener runs, so getStatus() inside a listener already
    // returns the new value.
    this.status = status;
    LifecycleEvent lifecycleEvent = new LifecycleEvent(this, status);

    Iterator listeners = lifecycleListeners.iterator();
    while (listeners.hasNext()) {
      LifecycleListener listener = (LifecycleListener) listeners.next();
      switch (status) {
        case STATUS_DEFAULT:
          listener.activityRevived(lifecycleEvent);
          break;
        case STATUS_DISABLED:
          listener.activityDisabled(lifecycleEvent);
          break;
        case STATUS_ACTIVATED:
          listener.activityActivated(lifecycleEvent);
          break;
        case STATUS_ENABLED:
          listener.activityEnabled(lifecycleEvent);
          break;
        case STATUS_RUNNING:
          listener.activityRunning(lifecycleEvent);
          break;
        case STATUS_COMPLETED:
          listener.activityCompleted(lifecycleEvent);
          break;
      }
    }
  }

  /**
   * <p>
   * Passes the event on to the event channel of the enclosing scope.
   * </p>
   *
   * @param event LinkEvent
   * @throws BPWSRuntimeException currently
   */
  protected void fireLinkEvent(LinkEvent event) throws BPWSRuntimeException {
    runtimeLogger.assertLog(scope != null, "Activity with null scope tried to fire a link event");
    // assertLog only logs when its check fails. With a null scope, this line then throws
    // NullPointerException.
    scope.getEventChannel().processEvent(event);
  }

  /**
   * fire link events for all outgoing links
   * @param normalCompletion
   * @throws BPWSRuntimeException
   */
  protected void fireLinks(boolean normalCompletion) throws BPWSRuntimeException {
    LinkEvent linkEvent = null;
    if(outgoingLinkTable.size() != 0)
      runtimeLogger.debug("about to fire links of activity " + name );
    for (Iterator outgoingLinkList =
         outgoingLinkTable.keySet().iterator(); outgoingLinkList.hasNext(); ) {
      String linkName = (String) outgoingLinkList.next();
      if (normalCompletion) {
        runtimeLogger.debug("evaluating condition for link " + linkName);
        // The condition is evaluated on every completion, so each link's value can differ between
        // iterations.
        Condition transitionCondition = (Condition) outgoingLinkTable.get(
            linkName);
        // evaluate the condition. update and propagate
        linkEvent = new LinkEvent(linkName,
                                  transitionCondition.evaluate(),
                                  null,
                                  this);

      }
      else { // auto deactivate
        linkEvent = new LinkEvent(linkName,
                                  false, // not activated
                                  null, // no fault
                                  this);
      }
      runtimeLogger.debug("about to fire link event " + linkEvent.getLinkName() + linkEvent.linkWasActivated());
      fireLinkEvent(linkEvent);
    }
  }


  /**
   * <p>Return the <CODE>ContainerRT</CODE> instance with a given name.  This
   * implementation simply delegates to the enclosing scope - override when
   * you know better.
   * </p>
   *
   * @param containerName Name of desired container
   * @return ContainerRT
   */
  public ContainerRT getContainer(String containerName) {
    return scope.getContainer(containerName);
  }

  /**
   * get the status of an incoming link
   * @param linkName
   * @return Integer
   */
  public Integer getIncomingLinkStatus(String linkName) {
    // Returns null for a link this activity is not a target of.
    Integer linkState = (Integer) incomingLinkTable.get(linkName);
    runtimeLogger.debug("Getting status of the link " + linkName + " found: "+linkState);
    return (Integer) incomingLinkTable.get(linkName);
  }

  /**
   * Get the join condition
   * @return <code>Condition</code> Condition for join.
   */
  public Condition getJoinCondition() {
    return joinCondition;
  }

  /**
   * Returns the name of this activity
   */
  public String getName() {
    return name;
  }

  /**
   * Get the immediate scope context for this activity
   * @return ScopeRT Scope runtime object.
   */
  public ScopeRT getScope() {
    return scope;
  }

  /**
   * Returns the status of the replica
   */
  public int getStatus() {
    return status;
  }

  /**
   * get the index of this activity type
   * @return int
   */
  public abstract int getType();

  /**
   * <p>This method is intended to do an activity specific operation which
   * results in the activity's successful completion. Most methods will not
   * need to override this unless they need to handle some specific run
   * condition.
   * </p>
   *
   * <p>The implementation here just makes sure that we are in the proper
   * state to now be entering the running state.
   * </p>
   *
   * @throws BPWSRuntimeException
   */
  protected void go() throws BPWSRuntimeException {
    // Only an enabled activity may start running.
    if (status != STATUS_ENABLED) {
      throw new BPWSRuntimeException(
          "Cannot run an activity that is not yet enabled");
    }
    else {
      fireLifecycleEvent(STATUS_RUNNING);
    }
  }

  /**
   * record that an incoming link was activated
   * @param event
   * @throws BPWSRuntimeException
   */
  public void linkActivated(LinkEvent event) throws BPWSRuntimeException {
    // Events in DISABLED or COMPLETED status, or during scope exit, are neither stored nor
    // counted.
    if (scope == null) {
      throw new BPWSRuntimeException("trying to activate a link on the choreo");
    }
    else if ( (status == STATUS_DISABLED || status == STATUS_COMPLETED) ||
             scope.isExiting()) {
      // An activity cannot be reactivated in a different instance than the one
      // it was disabled.
      return;
    }
    else {
      String linkName = event.getLinkName();
      // find the link in the list of links and update its state
      Integer linkState = (Integer) incomingLinkTable.get(linkName);
      runtimeLogger.debug("activity " + name + "link activated " + linkName);
      runtimeLogger.assertLog(linkState != null,
                  "Activity " + name +
                  " was informed of a link activated event for link " +
                  linkName + " which it doesn't care about");
      // A link name that is not in the table is only logged, then added. The table size and the
      // count grow together.
      incomingLinkTable.put(linkName, LINK_TRUE);
      // Counted per event, not per distinct link, so a repeated event for the same link adds
      // again.
      receivedLinkCount++;
      // For example, with three incoming links the third event triggers the check. If the activity
      // is not yet activated, activate() runs the check later.
      if (receivedLinkCount == incomingLinkTable.size() &&
          status == STATUS_ACTIVATED) {
        checkIfLinksSatisfied();
      }
    }
  }

  /**
   * record that an incoming link was deactivated
   * @param event
   * @throws BPWSRuntimeException
   */
  public void linkDeactivated(LinkEvent event) throws BPWSRuntimeException {
    if (scope == null) {
      throw new BPWSRuntimeException("trying to deactivate a link on the choreo");
    }
    else if ( (status == STATUS_DISABLED || status == STATUS_COMPLETED) ||
             scope.isExiting()) {
      // An activity cannot be reactivated in a different instance than the one
      // it was disabled.
      return;
    }
    else {
      String linkName = event.getLinkName();
      // find the link in the list of links and update its state
      Integer linkState = (Integer) incomingLinkTable.get(linkName);
      runtimeLogger.debug("link deactivated " + linkName);
      runtimeLogger.assertLog(linkState != null,
                  "Activity " + name +
                  " was informed of a link deactivated event for " +
                  "link " + linkName + " which it doesn't care about");
      // Same bookkeeping as linkActivated, but the link is stored as false.
      incomingLinkTable.put(linkName, LINK_FALSE);
      receivedLinkCount++;
      if (receivedLinkCount == incomingLinkTable.size() && status == STATUS_ACTIVATED) {
        checkIfLinksSatisfied();
      }
    }
  }

  /**
   * <p>Returns the incoming link table to its defaults and resets the
   * received link count.
   * </p>
   */
  public void resetState() {
    // joinSatisfied is cleared only when the activity has incoming links. With none, it keeps its
    // value.
    if (incomingLinkTable.size() > 0) {
      joinSatisfied = false;
      for (Iterator linkNames = incomingLinkTable.keySet().iterator();
           linkNames.hasNext(); ) {
        String key = (String) linkNames.next();
        // Putting into existing keys only replaces values, so this iteration throws no
        // ConcurrentModificationException.
        incomingLinkTable.put(key, LINK_DEFAULT);
      }
    }
    receivedLinkCount = 0;
  }

  /**
   * <p>This method is called when an activity would like to reactivate. This
   * can occur if we were disabled and now a given set of enabling links has
   * arrived. An example would be a while loop which completes then quickly
   * loops back again and again making iterations.
   * </p>
   *
   * <p>This implementation just does the most common thing which is to fire
   * the appropriate revived lifecycle event.
   * </p>
   *
   * @throws BPWSRuntimeException
   */
  public void revive() throws BPWSRuntimeException {
    // There is no status check and links are not reset. complete() and disable() have already
    // reset them, and the default status lets activate() be accepted again.
    fireLifecycleEvent(STATUS_DEFAULT);
  }

  /**
   * Set the <CODE>Activity</CODE> instance that is the data model for this
   * <CODE>ActivityRT</CODE>
   * @param model Activity Model object.
   */
  public void setActivityModel(Activity model) {
    this.activityModel = model;
  }

  /**
   * Set the join condition.
   * @param joinCondition Condition instance for join
   */
  public void setJoinCondition(Condition joinCondition) {
    this.joinCondition = joinCondition;
  }

  /**
   * Sets the state of the join condition for the activity
   * @param state new Join condition state
   */
  public void setJoinSatisfied(boolean state) {
    joinSatisfied = state;
  }

  /**
   * String representation of the activity
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Activity ").append(name);
    if (parentActivity == null) {
      sb.append(" with no parent");
    }
    else {
      sb.append(" with parent named ").append(parentActivity.getName());
    }
    if (scope == null) {
      sb.append(" and no enclosing scope");
    }
    else {
      sb.append(" and enclosing scope named ").append(scope.getName());
    }
    return sb.toString();
  }
}
