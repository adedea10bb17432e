package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <code>BPWSProcess</code> represents the <code>&lt;process&gt;</code>
 * element in a deployed BPEL4WS process.
 */
public interface BPWSProcess
    extends Serializable
{
    /**
     * Add an import element to this process.
     * @param impor The Import object to add.
     */
    public void addImport(Import impor);
    
    /**
     * Get the name of this process.
     * @return The name of this process.
     */
    public String getName();
    
    /**
     * Set the name of the BPWS process.
     * @param name The name of the BPWS process.
     */
    public void setName(String name);
    
    /**
     * Get the base document URI for this process.
     * @return The base document URI.
     */
    public String getDocumentBaseURI();
    
    /**
     * Set the base document URI for this process.
     * @param documentBaseURI The base document URI.
     */
    public void setDocumentBaseURI(String documentBaseURI);
    
    /**
     * Return the expression language to be applied to this process.
     * @return String expressionLanguage or <code>null</code> if not set.
     */
    public String getExpressionLanguage();
    
    /**
     * Set the expression language to be applied to this process.
     * @param expressionLanguage The expression language as a String, or null.
     *  If not set, the default language is determined from the BPEL namespace.
     */
    public void setExpressionLanguage(String expressionLanguage);
    
    /**
     * Return the query language to be applied to this process.
     * @return String queryLanguage or <code>null</code> if not set.
     */
    public String getQueryLanguage();
    
    /**
     * Set the query language to be applied to this process.
     * @param queryLanguage The query language as a String, or null.
     *  If not set, the default language is determined from the BPEL namespace.
     */
    public void setQueryLanguage(String queryLanguage);
    
    /**
     * Get the BPEL target namespace for this process.
     * @return The BPEL target namespace.
     */
    public String getTargetNamespace();
    
    /**
     * Set the BPEL target namespace for this process.
     * @param targetNamespace The BPEL target namespace.
     */
    public void setTargetNamespace(String targetNamespace);
    
    /**
     * Get the suppress joinFailure attribute from this process.
     * @return Suppress joinFailure flag for this process.
     */
    public Boolean getSuppressJoinFailure();
    
    /**
     * Set the suppress joinFailure attribute for this process.
     * @param suppressJoinFailure Set to true to suppressJoinFailures, or false to unsuppress them.
     */
    public void setSuppressJoinFailure(Boolean suppressJoinFailure);
    
    /**
     * Return the abstractProcess flag.
     * @return Abstract process flag value (true if abstract, false if not),
     *  or <code>null</code>.
     */
    public Boolean getAbstractProcess();
    
    /**
     * Set the abstractProcess flag for this process.
     * @param abstractProcess Set to true if abstract, false for non-abstract.
     */
    public void setAbstractProcess(Boolean abstractProcess);
    
    /**
     * Return the enableInstanceCompensation flag.
     * @return Enable instance compensation flag value (true or false),
     *  or <code>null</code>.
     */
    public Boolean getEnableInstanceCompensation();
    
    /**
     * Set the enableInstanceCompensation flag for this process.
     * @param enableInstanceCompensation Set to true to enable instance compensation,
     *  false to suppress it.
     */
    public void setEnableInstanceCompensation(Boolean enableInstanceCompensation);
    
    /**
     * Return the containerAccessSerializable flag.
     * @return Container access serializable flag value (true or false),
     *  or <code>null</code>.
     */
    public Boolean getContainerAccessSerializable();
    
    /**
     * Set the containerAccessSerializable flag for this process.
     * @param containerAccessSerializable Set to true to require containers
     *  to be serializable, false to not require it.
     */
    public void setContainerAccessSerializable(Boolean containerAccessSerializable);
    
    /**
     * Get the root activity (such as a &lt;sequence&gt; or &lt;switch&gt;)
     *  for this process.
     * @return The root activity for the process.
     */
    public Activity getActivity();
    
    /**
     * Set the root activity (such as a &lt;sequence&gt;) for this process.
     * @param activity The root activity for the process.
     */
    public void setActivity(Activity activity);
    
    /**
     * Get the list of fault handlers for this process.
     * @return A FaultHandlers object, or <code>null</code> if not set.
     */
    public FaultHandlers getFaultHandlers();
    
    /**
     * Set the list of fault handlers for this process.
     * @param faultHandlers The FaultHandlers object for this process.
     */
    public void setFaultHandlers(FaultHandlers faultHandlers);
    
    /**
     * Get the compensation handler for this process.
     * @return A CompensationHandler object, or <code>null</code> if not set.
     */
    public CompensationHandler getCompensationHandler();
    
    /**
     * Set the compensation handler for this process.
     * @param compensationHandler The CompensationHandler object for this process.
     */
    public void setCompensationHandler(CompensationHandler compensationHandler);
    
    /**
     * Get the correlation sets for this process.
     * @return A CorrelationSets object, or <code>null</code> if not set.
     */
    public CorrelationSets getCorrelationSets();
    
    /**
     * Set the correlation sets for this process.
     * @param correlationSets The CorrelationSets object for this process.
     */
    public void setCorrelationSets(CorrelationSets correlationSets);
    
    /**
     * Get the list of Partners used by this process.
     * @return A Partners object containing Partner objects.
     */
    public Partners getPartners();
    
    /**
     * Set the list of Partners used by this process.
     * @param partners A Partners object, or <code>null</code> to remove.
     */
    public void setPartners(Partners partners);
    
    /**
     * Get the list of Containers used by this process.
     * @return A Containers object containing Container objects.
     */
    public Containers getContainers();
    
    /**
     * Set the list of Containers used by this process.
     * @param containers A Containers object, or <code>null</code> to remove.
     */
    public void setContainers(Containers containers);
    
    /**
     * Get a Map of the imports for this process (keyed by namespace URI).
     * @return A Map of import objects (each of which has an associated namespace URI),
     *  or an empty Map if no imports are defined.
     */
    public Map getImports();
    
    /**
     * Get the list of all Imports with with given namespace URI.
     * @param namespaceURI The namespace URI of interest.
     * @return List of all Imports for which getNamespaceURI() equals namespaceURI.
     */
    public List getImports(String namespaceURI);
    
    /**
     * Create a new Activity.
     */
    public Activity createActivity();
    
    /**
     * Create a new Throw.
     */
    public Throw createThrow();
    
    /**
     * Create a new Flow.
     */
    public Flow createFlow();
    
    /**
     * Create a new Sequence.
     */
    public Sequence createSequence();
    
    /**
     * Create a new While.
     */
    public While createWhile();
    
    /**
     * Create a new SwitchBlock.
     */
    public SwitchBlock createSwitchBlock();
    
    /**
     * Create a new CaseClause.
     */
    public CaseClause createCaseClause();
    
    /**
     * Create a new Otherwise.
     */
    public Otherwise createOtherwise();
    
    /**
     * Create a new Wait.
     */
    public Wait createWait();
    
    /**
     * Create a new Empty.
     */
    public Empty createEmpty();
    
    /**
     * Create a new Receive.
     */
    public Receive createReceive();
    
    /**
     * Create a new Reply.
     */
    public Reply createReply();
    
    /**
     * Create a new Invoke.
     */
    public Invoke createInvoke();
    
    /**
     * Create a new Assign.
     */
    public Assign createAssign();
    
    /**
     * Create a new Scope.
     */
    public Scope createScope();
    
    /**
     * Create a new Source.
     */
    public Source createSource();
    
    /**
     * Create a new Target.
     */
    public Target createTarget();
    
    /**
     * Create a new Link.
     */
    public Link createLink();
    
    /**
     * Create a new Links.
     */
    public Links createLinks();
    
    /**
     * Create a new CorrelationSet.
     */
    public CorrelationSet createCorrelationSet();
    
    /**
     * Create a new CorrelationSets.
     */
    public CorrelationSets createCorrelationSets();
    
    /**
     * Create a new Correlations.
     */
    public Correlations createCorrelations();
    
    /**
     * Create a new Correlation.
     */
    public Correlation createCorrelation();
    
    /**
     * Create a new Copy.
     */
    public Copy createCopy();
    
    /**
     * Create a new From.
     */
    public From createFrom();
    
    /**
     * Create a new To.
     */
    public To createTo();
    
    /**
     * Create a new Partners.
     */
    public Partners createPartners();
    
    /**
     * Create a new Partner.
     */
    public Partner createPartner();
    
    /**
     * Create a new Containers.
     */
    public Containers createContainers();
    
    /**
     * Create a new Container.
     */
    public Container createContainer();
    
    /**
     * Create a new Pick.
     */
    public Pick createPick();
    
    /**
     * Create a new OnMessage.
     */
    public OnMessage createOnMessage();
    
    /**
     * Create a new OnAlarm.
     */
    public OnAlarm createOnAlarm();
    
    /**
     * Create a new Terminate.
     */
    public Terminate createTerminate();
    
    /**
     * Create a new Compensate.
     */
    public Compensate createCompensate();
    
    /**
     * Create a new Definition.
     */
    public Definition createDefinition();
    
    /**
     * Create a new Input.
     */
    public Input createInput();
    
    /**
     * Create a new Result.
     */
    public Result createResult();
    
    /**
     * Create a new CompensationHandler.
     */
    public CompensationHandler createCompensationHandler();
    
    /**
     * Create a new CatchFault.
     */
    public CatchFault createCatchFault();
    
    /**
     * Create a new CatchAll.
     */
    public CatchAll createCatchAll();
    
    /**
     * Create a new FaultHandlers.
     */
    public FaultHandlers createFaultHandlers();
    
    /**
     * Create a new FinallyClause.
     */
    public FinallyClause createFinallyClause();
}
