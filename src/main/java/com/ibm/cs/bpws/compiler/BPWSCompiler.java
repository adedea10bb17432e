/*
 * Translates a parsed BPWS process model into a tree of runtime activity objects. compileBPWS is
 * the entry point: it stores the process-wide join-failure flag and the new runtime process in two
 * fields that the helpers read, registers partners and containers, and compiles the root activity.
 * compileActivity sends each model activity to a type-specific compile method, which builds the
 * runtime node and recurses into children. Each call carries the enclosing scope, the parent node
 * and the link table of the nearest enclosing flow. Activities that suppress join failures, carry
 * their own handlers, or serve as fault or compensation handlers are nested inside extra ScopeRT
 * wrappers, and flows wire link sources to targets only after all their children are compiled.
 */
package com.ibm.cs.bpws.compiler;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.Assign;
import com.ibm.bpws.model.BPWSProcess;
import com.ibm.bpws.model.CaseClause;
import com.ibm.bpws.model.CatchAll;
import com.ibm.bpws.model.CatchFault;
import com.ibm.bpws.model.Compensate;
import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.Empty;
import com.ibm.bpws.model.FaultHandlers;
import com.ibm.bpws.model.Flow;
import com.ibm.bpws.model.Invoke;
import com.ibm.bpws.model.Link;
import com.ibm.bpws.model.OnAlarm;
import com.ibm.bpws.model.OnMessage;
import com.ibm.bpws.model.Partner;
import com.ibm.bpws.model.Pick;
import com.ibm.bpws.model.Receive;
import com.ibm.bpws.model.Reply;
import com.ibm.bpws.model.Scope;
import com.ibm.bpws.model.Sequence;
import com.ibm.bpws.model.Source;
import com.ibm.bpws.model.SwitchBlock;
import com.ibm.bpws.model.Target;
import com.ibm.bpws.model.Terminate;
import com.ibm.bpws.model.Throw;
import com.ibm.bpws.model.Wait;
import com.ibm.bpws.model.While;
import com.ibm.cs.bpws.runtime.ActivityRT;
import com.ibm.cs.bpws.runtime.AssignRT;
import com.ibm.cs.bpws.runtime.BPWSProcessRT;
import com.ibm.cs.bpws.runtime.BPWSRuntimeException;
import com.ibm.cs.bpws.runtime.CompensateRT;
import com.ibm.cs.bpws.runtime.Condition;
import com.ibm.cs.bpws.runtime.Constants;
import com.ibm.cs.bpws.runtime.ContainerRT;
import com.ibm.cs.bpws.runtime.EmptyRT;
import com.ibm.cs.bpws.runtime.FlowRT;
import com.ibm.cs.bpws.runtime.InvokeRT;
import com.ibm.cs.bpws.runtime.PartnerRT;
import com.ibm.cs.bpws.runtime.PickRT;
import com.ibm.cs.bpws.runtime.ReceiveRT;
import com.ibm.cs.bpws.runtime.ReplyRT;
import com.ibm.cs.bpws.runtime.ScopeRT;
import com.ibm.cs.bpws.runtime.SequenceRT;
import com.ibm.cs.bpws.runtime.SwitchRT;
import com.ibm.cs.bpws.runtime.TerminateRT;
import com.ibm.cs.bpws.runtime.ThrowRT;
import com.ibm.cs.bpws.runtime.WaitRT;
import com.ibm.cs.bpws.runtime.WhileRT;
import com.ibm.wsif.util.WSIFDefaultMessage;

import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Keeps per-compilation state in fields, so an instance works on one process at a time and each
 * compileBPWS call overwrites both fields before anything is compiled.
 */
public class BPWSCompiler
{
    /**
     * Runtime process under construction; compileBPWS sets it before compiling any activity, and
     * the helpers pass it to runtime constructors and addScopeToMap. It stays null until the first
     * compile, so the private helpers must not run before that.
     */
    private BPWSProcessRT process = null;
    
    /**
     * The process-wide flag is ORed with each activity's own flag: an activity can switch
     * suppression on but never off. Each compile sets it from its process; no value means off.
     */
    private boolean suppressJoinFailure = false;

    /**
     * Installs a model FaultHandlers block on a runtime scope; compileScope and compileBPWS both
     * use it, and compileBPWS passes a null link table.
     */
    private void addFaultHandlersToScope(ScopeRT scope, FaultHandlers handlers, LinkTable linkTable) throws BPWSRuntimeException
    {
        // Add the catchFaults
        if (handlers.getCatchFaults() != null)
        {
            Iterator catches = handlers.getCatchFaults().iterator();
            while (catches.hasNext())
            {
                // Handlers are registered in list order, one handler scope per catchFault element.
                CatchFault catchFault = (CatchFault) catches.next();
                Activity faultAct = catchFault.getActivity();
                // Stays null when the catch names no fault container, and is passed as null to
                // addFaultHandler.
                String faultContainerName = null;
                if (catchFault.getFaultContainer() != null)
                    faultContainerName = catchFault.getFaultContainer().getName();

                // Each handler activity gets its own scope, flagged as a fault-handler shield,
                // nested under the scope that owns the handlers.
                ScopeRT faultScope = wrapInScope(scope, faultAct, linkTable, true, false);
                // The handler is keyed by the fault name, together with the optional container
                // name that will receive the fault data.
                scope.addFaultHandler(catchFault.getFaultName(), faultScope, faultContainerName);
            }
        }

        // Set the catchall
        CatchAll catchAll = handlers.getCatchAll();
        if (catchAll != null)
        {
            // The catchAll handler is wrapped the same way as the named catches but is stored
            // separately from the named handlers.
            ScopeRT faultScope = wrapInScope(scope, catchAll.getActivity(), linkTable, true, false);
            scope.setCatchAllFaultHandler(faultScope);
        }
    }

    /**
     * Central dispatcher that turns one model activity into its runtime node; callers get back
     * either the node itself or the ScopeRT that wraps it.
     */
    private ActivityRT compileActivity(Activity act, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    		throws BPWSRuntimeException
    {
        // A missing activity is reported with the enclosing scope's name when there is one; the
        // process root passes the process itself as the scope.
        if (act == null)
        {
            if (scope != null)
            {
                throw new BPWSRuntimeException("No activity was found for " + scope.getName());
            }
            else
            {
                throw new BPWSRuntimeException("No activity was found for Unknown Scope");
            }
        }
        Class activityClass = act.getClass();
        ActivityRT activity = null;
        // Invoke is checked before join-failure wrapping because compileInvoke builds its own
        // wrapper scope, which may also hold its catch, catchAll and compensation handlers.
        if (Invoke.class.isAssignableFrom(activityClass))
        {
            activity = compileInvoke((Invoke) act, scope, parent, linkTable);
        }
        else
        {
            Boolean suppressJoinValue = act.getSuppressJoinFailure();
            // A null attribute counts as off; the result is ORed with the process-wide flag, so
            // for example a process flag of true wraps this activity even when its own attribute
            // is false.
            boolean localSuppressJoin = (suppressJoinValue==null)?false:suppressJoinValue.booleanValue();
            
            // check if joinFailures should be suppressed
            if (this.suppressJoinFailure || localSuppressJoin)
            {
                // The wrapper scope takes the activity's name and is placed under the original
                // scope and parent; scope is reassigned so the activity compiles inside the
                // wrapper.
                scope = new ScopeRT(act.getName(), scope, parent, process);
                // The join-fault handler needs its own scope nested inside the wrapper; its only
                // activity is an EmptyRT, so a join fault is absorbed and nothing else runs.
                ScopeRT faultScope = new ScopeRT("empty_handler_wrapper_scope", scope, scope, process);
                EmptyRT joinHandler = new EmptyRT("", faultScope, faultScope);
                faultScope.setActivity(joinHandler);
                // Registers the empty handler for the join fault only; other faults pass through
                // the wrapper to outer handlers.
                scope.addFaultHandler(Constants.JOIN_FAULT_QNAME, faultScope, null);
                // Reassigning parent makes the wrapper, not the original parent, the runtime
                // parent of the compiled activity.
                parent = scope;
            }

            // Each branch uses isAssignableFrom, so a subclass of a model type is compiled as that
            // type, and the first matching branch wins.
            if (Flow.class.isAssignableFrom(activityClass))
            {
                activity = compileFlow((Flow) act, scope, parent, linkTable);
            }
            else if (Sequence.class.isAssignableFrom(activityClass))
            {
                activity = compileSequence((Sequence) act, scope, parent, linkTable);
            }
            else if (Scope.class.isAssignableFrom(activityClass))
            {
                activity = compileScope((Scope) act, scope, parent, linkTable);
            }
            else if (Reply.class.isAssignableFrom(activityClass))
            {
                activity = compileReply((Reply) act, scope, parent, linkTable);
            }
            else if (Receive.class.isAssignableFrom(activityClass))
            {
                activity = compileReceive((Receive) act, scope, parent, linkTable);
            }
            else if (SwitchBlock.class.isAssignableFrom(activityClass))
            {
                activity = compileSwitch((SwitchBlock) act, scope, parent, linkTable);
            }
            else if (Pick.class.isAssignableFrom(activityClass))
            {
                activity = compilePick((Pick) act, scope, parent, linkTable);
            }
            else if (While.class.isAssignableFrom(activityClass))
            {
                activity = compileWhile((While) act, scope, parent, linkTable);
            }
            else if (Empty.class.isAssignableFrom(activityClass))
            {
                activity = compileEmpty((Empty) act, scope, parent, linkTable);
            }
            else if (Terminate.class.isAssignableFrom(activityClass))
            {
                activity = compileTerminate((Terminate) act, scope, parent, linkTable);
            }
            else if (Throw.class.isAssignableFrom(activityClass))
            {
                activity = compileThrow((Throw) act, scope, parent, linkTable);
            }
            else if (Assign.class.isAssignableFrom(activityClass))
            {
                activity = compileAssign((Assign) act, scope, parent, linkTable);
            }
            else if (Compensate.class.isAssignableFrom(activityClass))
            {
                activity = compileCompensate((Compensate) act, scope, parent, linkTable);
            }
            else if (Wait.class.isAssignableFrom(activityClass))
            {
                activity = compileWait((Wait) act, scope, parent, linkTable);
            }
            else
            {
                // Any model type not listed above fails the whole compilation.
                throw new BPWSRuntimeException("Activity type unsupported: " + activityClass);
            }


            // check if joinFailures should be suppressed
            activity.setActivityModel(act);
            // When a wrapper was built, the compiled node becomes the wrapper's child and the
            // wrapper is what the caller receives; the activity model above stays attached to the
            // inner node.
            if (this.suppressJoinFailure || localSuppressJoin)
            {
                // If joinFailures should be suppressed, we needed to set the
                // current activity as a child of the scope before returning
                // the scope
                scope.setActivity(activity);
                activity = scope;
            }
        }
        return activity;
    }

    /**
     * Builds an AssignRT; the assignment content is not read here, only links and the join
     * condition are set up.
     */
    private AssignRT compileAssign(Assign assign, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
        throws BPWSRuntimeException
    {
        AssignRT myAssign = new AssignRT(assign.getName(), scope, parent, process);
        genericActivityWork(assign, myAssign, linkTable);
        return myAssign;
    }
    
    /**
     * Entry point: returns a new BPWSProcessRT built from the model, or throws
     * BPWSRuntimeException when the model has no root activity, uses an unsupported activity type,
     * or has a process-level compensation handler.
     */
    public com.ibm.cs.bpws.runtime.BPWSProcessRT compileBPWS(BPWSProcess bpwsProc) throws BPWSRuntimeException
    {
        // Set suppressJoinFailure based on BpwsProcess
        suppressJoinFailure = bpwsProc.getSuppressJoinFailure() != null
            && bpwsProc.getSuppressJoinFailure().booleanValue();

        // Create the BPWSProcessRT
        process = new BPWSProcessRT(bpwsProc.getTargetNamespace(), bpwsProc.getName());
        // The runtime keeps a reference to the source model alongside the compiled tree.
        process.setBPWSProcessModel(bpwsProc);
        // Add Partners
        if (bpwsProc.getPartners() != null)
        {
            // Only the inner list of the partners element is read; each entry becomes one
            // PartnerRT with the partner's name and service link type.
            Iterator partners = bpwsProc.getPartners().getPartners().iterator();
            while (partners.hasNext())
            {
                Partner partner = (Partner) partners.next();
                PartnerRT bpwsPartner = new PartnerRT(partner.getName(), partner.getServiceLinkType(), null);
                process.addPartner(bpwsPartner);
            }
        }

        // Add containers
        if (bpwsProc.getContainers() != null)
        {
            Iterator cont = bpwsProc.getContainers().getContainers().iterator();
            while (cont.hasNext())
            {
                // Each container starts with a fresh, empty WSIF message.
                ContainerRT container = compileContainer((Container) cont.next());

                process.addContainer(container);
            }
        }

        // add the root activity
        if (bpwsProc.getActivity() == null)
        {
            // The message suggests that a wrong namespace leaves the parsed process without a root
            // activity.
            throw new BPWSRuntimeException(
                "No activity was found for the process.  Perhaps the namespace is incorrect.");
        }
        else
        {
            // The process acts as both scope and parent of the root, and the null link table means
            // no links exist until a flow creates its own table.
            process.setActivity(compileActivity(bpwsProc.getActivity(), process, process, null));
        }

        // add FaultHandlers here
        if (bpwsProc.getFaultHandlers() != null)
        {
            // Process fault handlers are added after the root is compiled and get a null link
            // table, so links inside them are resolved only within flows they contain.
            addFaultHandlersToScope(process, bpwsProc.getFaultHandlers(), null);
        }

        // process level compensation handlers are not supported
        if (bpwsProc.getCompensationHandler() != null)
        {
            // This check runs after the activity tree and fault handlers have been compiled, so
            // the work is discarded when it fails.
            throw new BPWSRuntimeException("process level compensation not supported");
        }

        return process;
    }

    public void compileBPWS(String bpwsURI) throws BPWSRuntimeException
    {
        // Loading a process from a URI is not supported.
    }

    /**
     * Compensate names its target scope by string; the scopes that own compensation handlers are
     * registered with process.addScopeToMap in compileScope and compileInvoke.
     */
    private CompensateRT compileCompensate(Compensate compensate, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    throws BPWSRuntimeException
    {
        CompensateRT myCompensate = new CompensateRT(compensate.getName(), scope, parent, process, compensate.getScope().getName());
        genericActivityWork(compensate, myCompensate, linkTable);
        return myCompensate;
    }

    /**
     * An absent condition becomes the expression true(), so for example a link source with no
     * transitionCondition always fires and a case clause with no condition always matches.
     */
    private Condition compileCondition(ActivityRT activity, String condition)
    {
        if (condition != null)
        {
            return new Condition(activity, condition);
        }
        else
        {
            return new Condition(activity, "true()");
        }
    }

    /**
     * Returns null for a null model container; otherwise a container with only a name and an empty
     * message.
     */
    private ContainerRT compileContainer(Container container)
        throws BPWSRuntimeException
    {
        ContainerRT myContainer = null;
        if (container != null)
        {
            myContainer = new ContainerRT(container.getName());
            myContainer.setMessage(new WSIFDefaultMessage());
        }        
        return myContainer;
    }

    /**
     * Builds an EmptyRT; only link and join-condition setup applies.
     */
    private EmptyRT compileEmpty(Empty empty, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    throws BPWSRuntimeException
    {
        EmptyRT myEmpty = new EmptyRT(empty.getName(), scope, parent);
        genericActivityWork(empty, myEmpty, linkTable);
        return myEmpty;
    }

    /**
     * Compiles a flow in three passes: define its links, compile the children, then wire each
     * link. Children record link endpoints in the table during the second pass, so the order
     * cannot change.
     */
    private FlowRT compileFlow(Flow flow, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    throws BPWSRuntimeException
    {
        // Create the myFlow
        FlowRT myFlow = new FlowRT(flow.getName(), scope, parent);
        // The flow's own sources and targets go into the outer table, since the flow's own table
        // is built only after this call.
        genericActivityWork(flow, myFlow, linkTable);

        // create links table
        LinkTable myLinkTable = new LinkTable(linkTable);
        List links = null;
        Iterator linksIter = null;

        // Each link is defined in a new table chained to the outer one, so children, including
        // nested flows, compile against the links declared here.
        if (flow.getLinks() != null)
        {
            links = flow.getLinks().getLinks();
            linksIter = links.iterator();
            while (linksIter.hasNext())
            {
                Link myLink = (Link) linksIter.next();
                myLinkTable.defineLink(myLink.getName());
            }
        }

        // get activities
        Iterator activities = flow.getActivities().iterator();
        // Children share the flow's scope but get the flow as parent, and their link sources and
        // targets register in this flow's table.
        while (activities.hasNext())
        {
            myFlow.addActivity(compileActivity((Activity) activities.next(), scope, myFlow, myLinkTable));
        }

        // set up links between activities
        if (links != null)
        {
            // Wiring runs only after every child has registered its endpoints; a link with a
            // missing source or target fails compilation.
            linksIter = links.iterator();
            while (linksIter.hasNext())
            {
                String linkName = ((Link) linksIter.next()).getName();
                LinkInfo linkInfo = myLinkTable.getLinkInfo(linkName);
                ActivityRT source = linkInfo.source;
                Condition condition = linkInfo.condition;
                ActivityRT target = linkInfo.target;
                if (source == null || target == null)
                {
                    throw new BPWSRuntimeException(
                        "The target and source of link "
                            + linkName
                            + " are not both visible to the flow in "
                            + " which the link are defined");
                }
                // The source keeps the transition condition per link, and the target learns which
                // source node feeds that link.
                source.addAsSourceForLink(linkName, condition);
                target.addAsTargetToLink(linkName, source);
            }
            return myFlow;
        }
        else
        {
            return myFlow;
        }
    }

    /**
     * Compiles an Invoke and, when it needs one, the scope that wraps it: for join-failure
     * suppression, catch handlers, catchAll or a compensation handler. At most one wrapper is
     * created, and each later feature reuses it.
     */
    private ActivityRT compileInvoke(Invoke invoke, ScopeRT scope, ActivityRT parent, LinkTable linkTable) throws BPWSRuntimeException
    {
        String partnerName = invoke.getPartner().getName();
        QName portTypeName = invoke.getPortType();
        String operationName = invoke.getOperation();
        InvokeRT myInvoke = null;

        ScopeRT faultHandlingScope = null;
        Boolean suppressJoinValue = invoke.getSuppressJoinFailure();
        // A null attribute counts as off, and is ORed with the process-wide flag as in
        // compileActivity.
        boolean localSuppressJoin = (suppressJoinValue==null)?false:suppressJoinValue.booleanValue();
        
        // check if joinFailures should be suppressed
        if (this.suppressJoinFailure || localSuppressJoin)
        {
            // Create a wrapper scope for this activity and add a joinFailure fault handler that does an empty
            faultHandlingScope = new ScopeRT(invoke.getName(), scope, parent, process);
            // The join-fault handler scope sits inside the wrapper and, unlike the one built in
            // compileActivity, is marked as a fault-handler shield.
            ScopeRT faultScope = new ScopeRT("empty_handler_wrapper_scope", faultHandlingScope, faultHandlingScope, process);
            faultScope.isFaultHandlerShield = true;
            EmptyRT joinHandler = new EmptyRT("", faultScope, faultScope);
            faultScope.setActivity(joinHandler);
            // Only the join fault is caught here; other faults still reach any catch handlers
            // added below or outer scopes.
            faultHandlingScope.addFaultHandler(Constants.JOIN_FAULT_QNAME, faultScope, null);
        }

        // Check if this activity has any faultHandlers
        if (invoke.getCatchFaults() != null && invoke.getCatchFaults().size() > 0)
        {
            // At this point the activity has fault handling
            Iterator catchFaults = invoke.getCatchFaults().iterator();
            // if this activity is not being wrapped in a scope because of
            // joinFailure suppression
            if (faultHandlingScope == null)
                faultHandlingScope = new ScopeRT(invoke.getName(), scope, parent, process);

            // Each catch becomes a fault-handler-shield scope nested in the wrapper and is keyed
            // by fault name and optional container name.
            while (catchFaults.hasNext())
            {
                CatchFault catchFault = (CatchFault) catchFaults.next();
                String faultContainerName = null;
                if (catchFault.getFaultContainer() != null)
                    faultContainerName = catchFault.getFaultContainer().getName();                 
                ScopeRT handlerActivity = wrapInScope(faultHandlingScope, catchFault.getActivity(), linkTable, true, false);
                faultHandlingScope.addFaultHandler(catchFault.getFaultName(), handlerActivity, faultContainerName);
            }
        } // fall through to see if this activity has any other fault handling

        // check for Catch All
        if (invoke.getCatchAll() != null)
        {
            // if this activity is not being wrapped in a scope because of another fault handler
            if (faultHandlingScope == null)
                faultHandlingScope = new ScopeRT(invoke.getName(), scope, parent, process);
            // The catchAll handler also lives in the wrapper, so a plain invoke that has only a
            // catchAll still gets a scope.
            ScopeRT faultScope = wrapInScope(faultHandlingScope, invoke.getCatchAll().getActivity(), linkTable, true, false);
            faultHandlingScope.setCatchAllFaultHandler(faultScope);
        } // fall through to see if this activity has compensation handling only

        // Check if this activity has compensation handler
        if (invoke.getCompensationHandler() != null)
        {
            // if this Invoke is not being wrapped in a scope because of another fault handler
            if (faultHandlingScope == null)
                faultHandlingScope = new ScopeRT(invoke.getName(), scope, parent, process);
            Activity handlerAct = invoke.getCompensationHandler().getActivity();
            // The compensation handler scope is flagged as a compensation-handler shield.
            ScopeRT myHandler = wrapInScope(faultHandlingScope, handlerAct, linkTable, false, true);
            faultHandlingScope.setCompensationHandler(myHandler);
            // Only wrappers that have a compensation handler are registered in the process scope
            // map.
            process.addScopeToMap(faultHandlingScope);
        }

        // When wrapped, the wrapper is both scope and parent of the InvokeRT, so faults from the
        // invoke reach the wrapper's handlers first.
        if (faultHandlingScope != null)
        {
            myInvoke = new InvokeRT(invoke.getName(), faultHandlingScope, faultHandlingScope, process, partnerName, portTypeName, operationName);
        }
        else
        {
            myInvoke = new InvokeRT(invoke.getName(), scope, parent, process, partnerName, portTypeName, operationName);
        }
        // Keep a reference to the BPWS Invoke model in the InvokeRT object.
        myInvoke.setActivityModel(invoke);

        // Links and the join condition are registered on the InvokeRT itself, not on the wrapper,
        // even when a wrapper is returned.
        genericActivityWork(invoke, myInvoke, linkTable);

        // Set the input and output container names
        if (invoke.getInputContainer() != null)
        {
            String inputContainerName = invoke.getInputContainer().getName();
            myInvoke.setInputContainerName(inputContainerName);
        }

        if (invoke.getOutputContainer() != null)
        {
            String outputContainerName = invoke.getOutputContainer().getName();
            myInvoke.setOutputContainerName(outputContainerName);
        }

        // if the invoke was wrapped in a scope, return the scope
        if (faultHandlingScope != null)
        {
            // The invoke becomes the wrapper's single activity, and the caller receives the
            // wrapper in place of the invoke.
            faultHandlingScope.setActivity((ActivityRT) myInvoke);
            return faultHandlingScope;
        }
        return myInvoke;
    }

    /**
     * Compiles a pick with one handler per onMessage and at most one alarm; each handler activity
     * has the pick as its parent and shares the pick's scope.
     */
    private PickRT compilePick(Pick pick, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    		throws BPWSRuntimeException
    {
        PickRT myPick =
            new PickRT(pick.getName(), scope, parent, process);
        List onMessages = pick.getOnMessages();
        if (onMessages != null)
        {
            Iterator iter = onMessages.iterator();
            while (iter.hasNext())
            {
                OnMessage om = (OnMessage) iter.next();
                // Set the handler container name 
                String handlerContainerName = null;
                if (om.getContainer() != null)
                    handlerContainerName = om.getContainer().getName();

                // Each handler is keyed by partner, port type and operation, with the model
                // OnMessage and optional container name kept alongside.
                myPick.addMessageHandler(
                    om.getPartner().getName(),
                    om.getPortType(),
                    om.getOperation(),
                    om,
                    compileActivity(om.getActivity(), scope, myPick, linkTable),
                    handlerContainerName);
            }
        }
        List onAlarms = pick.getOnAlarms();
        // only one OnAlarm element supported.  
        if (onAlarms != null && onAlarms.size() == 1)
        {
            OnAlarm theAlarm = (OnAlarm)onAlarms.get(0);
            myPick.addAlarmHandler(theAlarm.getForExpr(), compileActivity(theAlarm.getActivity(), scope, myPick, linkTable));
        }

        return myPick;
    }

    /**
     * Builds a ReceiveRT from the partner name, port type and operation; the target container name
     * is set only when the model names one.
     */
    private ReceiveRT compileReceive(Receive receive, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    		throws BPWSRuntimeException
    {
        String partnerName = receive.getPartner().getName();
        QName portTypeName = receive.getPortType();
        String operationName = receive.getOperation();
        ReceiveRT myReceive = new ReceiveRT(receive.getName(), scope, parent, process, partnerName, portTypeName, operationName);
        genericActivityWork(receive, myReceive, linkTable);

        // Set the containerName
        if (receive.getContainer() != null)
        {
            String containerName = receive.getContainer().getName();
            myReceive.setContainerName(containerName);
        }

        return myReceive;
    }

    /**
     * Builds a ReplyRT the same way as compileReceive; the container holding the reply message is
     * set only when one is named.
     */
    private ReplyRT compileReply(Reply reply, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    throws BPWSRuntimeException
    {
        ReplyRT myReply = null;
        String partnerName = reply.getPartner().getName();
        QName portTypeName = reply.getPortType();
        String operationName = reply.getOperation();
        myReply = new ReplyRT(reply.getName(), scope, parent, process, partnerName, portTypeName, operationName);
        genericActivityWork(reply, myReply, linkTable);

        // Set the containerName
        if (reply.getContainer() != null)
        {
            String containerName = reply.getContainer().getName();
            myReply.setContainerName(containerName);
        }

        return myReply;
    }

    /**
     * Compiles a scope: the inner activity first, then its fault handlers, then its compensation
     * handler. All of them nest under the new ScopeRT.
     */
    private ScopeRT compileScope(Scope scopeAct, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    throws BPWSRuntimeException
    {
        ScopeRT myScope = new ScopeRT(scopeAct.getName(), scope, parent, process);
        // Links and the join condition belong to the scope node, while its inner activity
        // registers its own endpoints separately.
        genericActivityWork(scopeAct, myScope, linkTable);

        // If the scope has an activity, handle it
        if (scopeAct.getActivity() != null)
        {
            // The new scope is both scope and parent of its inner activity; with no inner
            // activity, none is set.
            myScope.setActivity(compileActivity(scopeAct.getActivity(), myScope, myScope, linkTable));
        }
        if (scopeAct.getFaultHandlers() != null)
        {
            addFaultHandlersToScope(myScope, scopeAct.getFaultHandlers(), linkTable);
        }
        if (scopeAct.getCompensationHandler() != null)
        {
            Activity handlerAct = scopeAct.getCompensationHandler().getActivity();
            // The compensation handler goes in its own scope flagged as a compensation-handler
            // shield.
            ScopeRT myHandler = wrapInScope(myScope, handlerAct, linkTable, false, true);
            myScope.setCompensationHandler(myHandler);
            // Registered in the process map only when a compensation handler exists.
            process.addScopeToMap(myScope);
        }
        return myScope;
    }

    /**
     * Children are compiled and added in model order, with the sequence as parent and the
     * enclosing scope shared.
     */
    private SequenceRT compileSequence(Sequence sequence, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    throws BPWSRuntimeException
    {
        SequenceRT mySequence = new SequenceRT(sequence.getName(), scope, parent);
        genericActivityWork(sequence, mySequence, linkTable);

        // get activities
        Iterator activities = sequence.getActivities().iterator();
        while (activities.hasNext())
        {
            mySequence.addActivity(compileActivity((Activity) activities.next(), scope, mySequence, linkTable));
        }
        return mySequence;
    }

    /**
     * Case clauses are added in model order, each paired with its condition, and the optional
     * otherwise activity is added last.
     */
    private SwitchRT compileSwitch(SwitchBlock switchBlock, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    	throws BPWSRuntimeException
    {
        SwitchRT mySwitch = new SwitchRT(switchBlock.getName(), scope, parent);
        genericActivityWork(switchBlock, mySwitch, linkTable);

        // next set up case activities
        Iterator caseClauses =
            switchBlock.getCaseClauses().iterator();
        while (caseClauses.hasNext())
        {
            CaseClause clause = (CaseClause) caseClauses.next();
            // Conditions are compiled against the switch node, so a clause with no condition
            // becomes true().
            mySwitch.addConditionAndActivity(
                compileCondition(mySwitch, clause.getCondition()),
                compileActivity(clause.getActivity(), scope, mySwitch, linkTable));
        }

        // finally check for otherwise activity
        if (switchBlock.getOtherwise() != null)
        {
            Activity otherwiseAct = switchBlock.getOtherwise().getActivity();
            mySwitch.addOtherwiseActivity(compileActivity(otherwiseAct, scope, mySwitch, linkTable));
        }
        return mySwitch;
    }

    private TerminateRT compileTerminate(Terminate terminate, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    throws BPWSRuntimeException
    {
        TerminateRT myTerminate = new TerminateRT(terminate.getName(), scope, parent, process);
        genericActivityWork(terminate, myTerminate, linkTable);
        return myTerminate;
    }

    private ThrowRT compileThrow(Throw throwAct, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    throws BPWSRuntimeException
    {
        String containerName = null;
        if (throwAct.getFaultContainer() != null)
            containerName = throwAct.getFaultContainer().getName();
        // ThrowRT carries the fault name and the optional name of the container holding the fault
        // data.
        ThrowRT myThrow = new ThrowRT(throwAct.getName(), scope, parent, throwAct.getFaultName(), containerName);
        genericActivityWork(throwAct, myThrow, linkTable);
        return myThrow;
    }

    /**
     * Only the duration form of wait is compiled; the duration expression is passed through
     * unparsed.
     */
    private WaitRT compileWait(Wait wait, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
        throws BPWSRuntimeException
    {
        String forExpr = wait.getForExpr();
        // A missing duration expression is taken to mean the until form and is rejected.
        if(forExpr == null)
        {
            throw new BPWSRuntimeException("Wait with an 'until' expression not supported");
        }
        WaitRT myWait = new WaitRT(wait.getName(), scope, parent, process, forExpr);
        genericActivityWork(wait, myWait, linkTable);
        return myWait;
    }

    /**
     * Builds a WhileRT with its condition and a single body compiled with the loop as parent.
     */
    private WhileRT compileWhile(While whileModel, ScopeRT scope, ActivityRT parent, LinkTable linkTable)
    throws BPWSRuntimeException
    {
        WhileRT whileAct = new WhileRT(whileModel.getName(), scope, parent);

        genericActivityWork(whileModel, whileAct, linkTable);

        // A missing condition becomes true().
        Condition condition = compileCondition(whileAct, whileModel.getCondition());
        whileAct.setCondition(condition);

        whileAct.setActivity(compileActivity(whileModel.getActivity(), scope, whileAct, linkTable));
        return whileAct;
    }

    /**
     * Registers an activity's link sources and targets in the current flow's table and sets its
     * join condition.
     */
    private void genericActivityWork(Activity activity, ActivityRT myActivity, LinkTable linkTable)
        throws BPWSRuntimeException
    {

        // Outside any flow the table is null, so this returns before the join condition is
        // compiled as well.
        if (linkTable == null)
        {
            return;
        }
        Iterator sources = null;
        // deal with sources
        sources = activity.getSources().iterator();
        while (sources.hasNext())
        {
            Source source = (Source) sources.next();
            String condition = source.getTransitionCondition();
            // Records this node as the link's source with its transition condition; a source with
            // no condition gets true().
            linkTable.setLinkSourceInfo(source.getLink().getName(), myActivity, compileCondition(myActivity, condition));
        }
        Iterator targets = activity.getTargets().iterator();
        while (targets.hasNext())
        {
            Target target = (Target) targets.next();
            // Records this node as the link's target; compileFlow later pairs it with the source.
            linkTable.setLinkTargetInfo(target.getLink().getName(), myActivity);
        }

        // Set joinCondition
        if (activity.getJoinCondition() != null)
        {
            // Set only when the model has a join condition.
            Condition join = compileCondition(myActivity, activity.getJoinCondition());
            myActivity.setJoinCondition(join);
        }

    }

    /**
     * Puts a handler activity in a ScopeRT and sets one shield flag. When both flags are passed,
     * only the fault-handler flag is applied, and with neither none is set; the callers shown
     * always pass exactly one.
     */
    private ScopeRT wrapInScope(ScopeRT scope, Activity handlerAct, LinkTable linkTable, 
        boolean isFaultHandlerShield, boolean isCompensationHandlerShield) throws BPWSRuntimeException
    {
        ScopeRT handlerScope = null;
        Boolean suppressJoinValue = handlerAct.getSuppressJoinFailure();
        boolean localSuppressJoin = (suppressJoinValue==null)?false:suppressJoinValue.booleanValue();
        
        // A model Scope, or an activity wrapped for join-failure suppression, already compiles to
        // a ScopeRT, so that scope is used directly and the cast holds without an extra layer.
        if (Scope.class.isAssignableFrom(handlerAct.getClass())
            || (this.suppressJoinFailure || localSuppressJoin))
        {
            // The current activity is already a scope or gets wrapped in one
            // for joinFailure suppression, so use that scope as the
            // handlerScope so we don't add unnecessary layers
            handlerScope = (ScopeRT) compileActivity(handlerAct, scope, scope, linkTable);
        }
        else
        {
            // create a handlerScope for the fault
            handlerScope = new ScopeRT(handlerAct.getName() + "_" + "wrapper_scope", scope, scope, process);
            // The added wrapper is named after the handler, for example a handler named notify
            // gives notify_wrapper_scope, and it is both scope and parent of the handler activity.
            ActivityRT handlerActivity = compileActivity(handlerAct, handlerScope, handlerScope, linkTable);
            handlerScope.setActivity(handlerActivity);
        }
        // The flag is set on whichever ScopeRT was chosen above, so a reused model scope is itself
        // marked as the shield.
        if (isFaultHandlerShield)
            handlerScope.isFaultHandlerShield = true;
        else if (isCompensationHandlerShield)
            handlerScope.isCompensationHandlerShield = true;
        return handlerScope;
    }

}
