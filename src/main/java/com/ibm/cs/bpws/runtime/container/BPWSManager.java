package com.ibm.cs.bpws.runtime.container;

import com.ibm.bpws.model.From;
import com.ibm.bpws.model.To;
import com.ibm.cs.bpws.runtime.AssignRT;
import com.ibm.cs.bpws.runtime.BPWSProcessRT;
import com.ibm.cs.bpws.runtime.BPWSRuntimeException;
import com.ibm.cs.bpws.runtime.Debug;
import com.ibm.cs.bpws.runtime.bus.AssignValueHandler;
import com.ibm.cs.bpws.runtime.bus.BPWSBus;
import com.ibm.cs.bpws.runtime.bus.InvocationCompletionHandler;
import com.ibm.cs.bpws.runtime.bus.ServiceReference;
import com.ibm.cs.bpws.util.alarm.AlarmHandler;
import com.ibm.cs.bpws.util.alarm.AlarmScheduler;
import com.ibm.jrom.JROMDurationValue;
import com.ibm.jrom.JROMTimeValue;
import com.ibm.jrom.factory.JROMFactory;
import com.ibm.jrom.util.ConvertorUtils;
import com.ibm.wsgw.WSGateway;
import com.ibm.wsif.WSIFMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

/**
 *
 * This is a stub class that is used by the runtime library to
 * perform tasks such as resolving service references,
 * correlation handles, alarms, etc.
 *
 * It also takes care of queuing up replies in case no corresponding reply
 * listener is interested in a reply
 */

public class BPWSManager implements AlarmHandler {


    /**
     * One queued outcome for a correlation key. Aborted or unhandled requests are stored with
     * isFault true and both messages null.
     */
    public class ReplyDataStruct {
        public boolean isFault;
        public WSIFMessage replyMsg, contextMsg;
        public ReplyDataStruct(boolean isFault, WSIFMessage reply,
                                       WSIFMessage contextMsg) {
            this.isFault = isFault;
            this.replyMsg = reply;
            this.contextMsg = contextMsg;
        }
    }

    /**
     * One pending alarm request. When its date fires, callback gets clientData back unchanged.
     */
    public class AlarmRequestDataStruct {
        public Date date;
        public AlarmHandler callback;
        public Object clientData;
        public AlarmRequestDataStruct(Date d, AlarmHandler ah,
                                        Object clientData) {
            this.date = d;
            this.clientData = clientData;
            this.callback = ah;
        }
        public String toString() {
            return ("[BPWSManager.AlarmRequestDataStruct" +
                    " date=" + date +
                    " clientData " + clientData +
                    " callback = " + callback);
        }
    }

    static Logger managerLogger =
        Logger.getLogger("bpws.runtime.manager");

    BPWSBus serviceBus;
    WSGateway gateway;

    /**
     * Keyed by the receive's correlation data. Every access locks this map, and its monitor is
     * also the object waiters block on. Entries are never removed here.
     */
    HashMap replyMessageTable = new HashMap();
    /**
     * Maps a flow instance to its owning process service. The lookups below call into the result,
     * so the instance must have been registered first.
     */
    HashMap flowInstanceServiceCorrelation =  new HashMap();

    /**
     * alarmMap is keyed by Date, so the correlation info the scheduler passes back to alarmRinging
     * must be the same Date given to scheduleAlarm.
     */
    AlarmScheduler alarmScheduler = new AlarmScheduler(this);

    // maps dates to lists of callback/data pairs

    HashMap alarmMap =  new HashMap();

    JROMFactory jromFactory;

    public BPWSManager() {
        this((WSGateway)null);
        managerLogger.warn("No gateway was passed in to the BPWSManager; invocations done by the flow will fail");
    }

    public BPWSManager(WSGateway gateway) {
        this.serviceBus = new BPWSBus(1);
        this.serviceBus.setGateway(gateway);

        alarmScheduler.setVerbose(Debug.DEBUG_ON);
        try {
            jromFactory = JROMFactory.newInstance();
        }
        catch (Exception ex) {
            // ignored; alarms cannot be set without a factory
        }

    }

    /* Called by the alarm scheduler; fires every request
     * registered for the date that went off.
     */
    public void alarmRinging(Object correlationInfo) {

        // The whole list is taken out of the map before any callback runs, so a date's requests
        // are handed out only once.
        List alarmRequests = (List)alarmMap.remove(correlationInfo);
        Iterator iter = alarmRequests.iterator();
        while (iter.hasNext()) {
            AlarmRequestDataStruct br = (AlarmRequestDataStruct)(iter.next());
            // Each request leaves the list before its callback is invoked.
            iter.remove();
            br.callback.alarmRinging(br.clientData);
        }
    }

    /* Removes the exited flow instance from its process service.
     */
    public void bpwsProcessRTExited(BPWSProcessRT cg, QName faultName,
                                    WSIFMessage faultMessage, Exception ex) {
        // cg must still be registered here, since deregisterFlowInstance drops the entry.
        BPWSContainerProcessService service =
            (BPWSContainerProcessService )flowInstanceServiceCorrelation.get(cg);

        service.removeFlowInstance(cg);
    }

    /**
     * called when a flow instance ends somehow.
     */
    public void deregisterFlowInstance(BPWSProcessRT cg) {
        // TODO this probably should do something more than
        // remove the entry from the table
        flowInstanceServiceCorrelation.remove(cg);
    }

    public void destroy() {
        this.serviceBus.destroy();
    }

    ///////////
    // This manager just calls the Service Bus to get values for assign
    // The service bus will get it something of the expected type
    ///////////
    public void getValueToAssign(From assignSrc, To assignDest,
                                 AssignRT activity, AssignValueHandler callback,
                                 Object clientData) {

        this.serviceBus.getValueToAssign(assignSrc, assignDest,
                                        activity, callback, clientData);
    }

    public void invoke(ServiceReference serviceRef, QName portType,
                       String operation, WSIFMessage arg,
                       InvocationCompletionHandler callback, Object clientData) {

        this.serviceBus.invoke(serviceRef, portType, operation, arg,
                                callback, clientData);
    }

    public void registerCorrelationInformation(BPWSProcessRT cg, Object modelObject,
                                               WSIFMessage wsifMsg, boolean isInbound
                                               ) throws BPWSRuntimeException {

        BPWSContainerProcessService service =
            (BPWSContainerProcessService )flowInstanceServiceCorrelation.get(cg);
        // Any BPWSRuntimeException from the service propagates to the caller unchanged.
        service.initializeCorrelationSets(cg, modelObject,  wsifMsg, isInbound);
    }

    //////////
    // This event gets sent when a flow instance is initiated
    // as a result of  receive activity.
    // The flow instance is associated with the process service that owns it.
    /////
    public void registerFlowInstance(BPWSProcessRT cg,
        BPWSContainerProcessService service) {

        // Registering the same instance again replaces the earlier service.
        flowInstanceServiceCorrelation.put(cg, service);
    }

    public void reply(Object receiveClientData, WSIFMessage replyMsg,
        WSIFMessage correlationSet) {

        // Replies are always queued as non-faults; only the abort paths queue faults.
        boolean isFault = false;
        managerLogger.debug("Queueing a response");
        synchronized(replyMessageTable) {
            // A later reply under the same key overwrites one that has not been read yet.
            replyMessageTable.put(receiveClientData,
                             new ReplyDataStruct(isFault, replyMsg, correlationSet));

            // if someone is waiting, notify...
            replyMessageTable.notifyAll();
            managerLogger.debug("Notified listeners about a possible response");
        }
    }

    /**
     * called by gateways when we invoke them, but no one handled the request.
     */
    public void requestAborted(Object correlID) {
        synchronized(replyMessageTable) {
            // Queuing an empty fault entry lets a thread blocked in waitForMessageFromProcess on
            // this key return instead of waiting forever.
            replyMessageTable.put(correlID,
                             new ReplyDataStruct(true, null, null));
            // if someone is waiting, notify...
            replyMessageTable.notifyAll();
        }
    }

    //the gateway calls this if no handler is interested in an invocation request
    public void requestNotHandled(Object correlID) {
        synchronized(replyMessageTable) {
            // Produces the same entry as requestAborted, so a waiter cannot tell the two cases
            // apart.
            replyMessageTable.put(correlID,
                             new ReplyDataStruct(true, null, null));
            // if someone is waiting, notify...
            replyMessageTable.notifyAll();
        }
    }

    public ServiceReference resolvePartnerServiceReference(BPWSProcessRT cg,
                                                           String partnerName) {
        BPWSContainerProcessService service =
            (BPWSContainerProcessService )flowInstanceServiceCorrelation.get(cg);
        // only the partner's service QName is used for the reference

        QName serviceid = service.findPartner(partnerName);
        return new ServiceReference(null, serviceid, null);
    }

    /**
     * For the alarms, we need to be able to correlate an alarm handler to
     * the invocation request.  This is done by having alarm requests
     * passed through from the activities from which they originate together
     * with the objects on which they operate (the activities themselves)
     * these objects are passed to the handlers when the handlers get
     * called.
     *
     * Since the container runs all the timeout functions, and since
     * it has kept the handlers to call the activities back in a table
     * it can provide them for the call
     */
    public void setAlarm(String duration, AlarmHandler ah, Object clientData) {
        // The alarm date is the current time plus the parsed duration. A 30-second duration set at
        // 12:00:00 yields 12:00:30.
        JROMDurationValue durationVal = jromFactory.newJROMDurationValue();
        durationVal.setValue(ConvertorUtils.stringToDuration(duration));
        JROMTimeValue timeJROM = jromFactory.newJROMTimeValue();
        timeJROM.setValue(new Date());
        durationVal.addDurationToDateTime(timeJROM);
        Date date = timeJROM.getValue();

        AlarmRequestDataStruct br =
            new AlarmRequestDataStruct(date, ah, clientData) ;

        // The scheduler calls alarmRinging holding its own lock, so holding it here keeps the map
        // and the schedule from changing while alarms ring.
        synchronized (alarmScheduler) {
            // Requests that resolve to an equal Date share one list and fire together.
            if (alarmMap.containsKey(date)) {

                List alarmRequests = (List)alarmMap.get(date);
                alarmRequests.add(br);
            }
            else {
                List alarmRequests = new LinkedList();
                alarmRequests.add(br);
                alarmMap.put(date, alarmRequests);
            }

            alarmScheduler.scheduleAlarm(date);
        }
    }

    /**
     * If no message is waiting, this will wait until the reply
     * for the given correlation id comes in and return it.
     */
    public ReplyDataStruct waitForMessageFromProcess(Object correlID) {
         // Blocks with no timeout until an entry for correlID exists. The entry stays in the
         // table, so a second call with the same key returns at once.
         ReplyDataStruct rds = null;
         managerLogger.debug("Waiting for response");
         // notifyAll wakes waiters for every key, so each wakeup re-reads its own key before
         // waiting again.
         while (rds == null) {
             managerLogger.debug("Checking for a response");
             // The lookup and the wait share one lock, so a reply put in between them cannot be
             // missed.
             synchronized (replyMessageTable) {
                 rds = (ReplyDataStruct)replyMessageTable.get(correlID);
                 if (rds == null) {
                      try {
                        replyMessageTable.wait();
                      }
                      catch (java.lang.InterruptedException ie) {
                          // this will never happen
                      }
                 }
             }
        }
        managerLogger.debug("Done waiting for a response");
        return rds;
    }
}
