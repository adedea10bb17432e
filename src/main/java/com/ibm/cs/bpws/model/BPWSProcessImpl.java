/*
 * Root of an in-memory process model: it holds the process-level attributes, one top-level
 * activity, the handler and declaration groups, and the imports grouped by namespace. It is also
 * the factory for every model node. Each create method returns a fresh, empty instance that is not
 * linked to this process or to anything else, so a builder must create a node, fill it in, and
 * then attach it with a setter or an add method on its parent. Nothing here validates the model,
 * and setters overwrite whatever was stored before.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.Assign;
import com.ibm.bpws.model.BPWSProcess;
import com.ibm.bpws.model.CaseClause;
import com.ibm.bpws.model.CatchAll;
import com.ibm.bpws.model.CatchFault;
import com.ibm.bpws.model.Compensate;
import com.ibm.bpws.model.CompensationHandler;
import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.Containers;
import com.ibm.bpws.model.Copy;
import com.ibm.bpws.model.Correlation;
import com.ibm.bpws.model.CorrelationSet;
import com.ibm.bpws.model.CorrelationSets;
import com.ibm.bpws.model.Correlations;
import com.ibm.bpws.model.Definition;
import com.ibm.bpws.model.Empty;
import com.ibm.bpws.model.FaultHandlers;
import com.ibm.bpws.model.FinallyClause;
import com.ibm.bpws.model.Flow;
import com.ibm.bpws.model.From;
import com.ibm.bpws.model.Import;
import com.ibm.bpws.model.Input;
import com.ibm.bpws.model.Invoke;
import com.ibm.bpws.model.Link;
import com.ibm.bpws.model.Links;
import com.ibm.bpws.model.OnAlarm;
import com.ibm.bpws.model.OnMessage;
import com.ibm.bpws.model.Otherwise;
import com.ibm.bpws.model.Partner;
import com.ibm.bpws.model.Partners;
import com.ibm.bpws.model.Pick;
import com.ibm.bpws.model.Receive;
import com.ibm.bpws.model.Reply;
import com.ibm.bpws.model.Result;
import com.ibm.bpws.model.Scope;
import com.ibm.bpws.model.Sequence;
import com.ibm.bpws.model.Source;
import com.ibm.bpws.model.SwitchBlock;
import com.ibm.bpws.model.Target;
import com.ibm.bpws.model.Terminate;
import com.ibm.bpws.model.Throw;
import com.ibm.bpws.model.To;
import com.ibm.bpws.model.Wait;
import com.ibm.bpws.model.While;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BPWSProcessImpl implements BPWSProcess {

	/**
	 * These Boolean attributes are null until set, so an absent value can be told apart from an
	 * explicit false; callers that unbox them must check for null first.
	 */
	protected Boolean abstractProcess = null;
	protected Boolean containerAccessSerializable = null;
	protected Boolean enableInstanceCompensation = null;
	protected String expressionLanguage = null;
	protected String name = null;
	protected String queryLanguage = null;
	protected Boolean suppressJoinFailure = null;
	protected String targetNamespace = null;
	
	/**
	 * Each group is a single object that its setter replaces as a whole; a process with no
	 * partners, handlers or declarations leaves the field null.
	 */
	protected Partners partners = null;
	protected FaultHandlers faultHandlers = null;
	protected CompensationHandler compensationHandler = null;
	protected Containers containers = null;	
	protected CorrelationSets correlationSets = null;
	/**
	 * The single top-level activity of the process; deeper nesting comes from compound activities,
	 * such as a flow holding further activities.
	 */
	protected Activity activity = null;

	/**
	 * Stored only as given; nothing in this class resolves import locations against it.
	 */
	protected String documentBaseURI = null;

	/**
	 * Maps a namespace URI to a List of the imports declared for it, so several imports can share
	 * one namespace.
	 */
	protected Map imports = new HashMap();

	public BPWSProcessImpl() {
	}

	/**
	 * Appends the import to the list for its namespace and creates that list on first use. For
	 * example, two imports with the same URI plus one with another URI leave two keys, and the
	 * first key maps to a list of two imports in the order they were added. Duplicates are not
	 * filtered, and a null namespace URI is stored under the null key, which HashMap accepts.
	 */
	public void addImport(Import importDef) {
		String namespaceURI = importDef.getNamespaceURI();
		List importList = (List)imports.get(namespaceURI);
		// On the first import for a namespace, the new list must be put in the map before the add
		// below, or the import would go into a list the map cannot reach.
		if (null == importList) {
			importList = new Vector();
			imports.put(namespaceURI, importList);
		}
		importList.add(importDef);
	}

	/**
	 * Returns a plain base activity that carries only the shared attributes and links, unlike
	 * createAssign, createFlow and the like, which return typed activities.
	 */
	public Activity createActivity() {
		return new ActivityImpl();
	}

	public Assign createAssign() {
		return new AssignImpl();
	}

	public CaseClause createCaseClause() {
		return new CaseClauseImpl();
	}

	/**
	 * Handler and clause objects such as this one are not activities themselves; each wraps one
	 * activity that serves as its body.
	 */
	public CatchAll createCatchAll() {
		return new CatchAllImpl();
	}
	
	public CatchFault createCatchFault() {
		return new CatchFaultImpl();
	}

	public Compensate createCompensate() {
		return new CompensateImpl();
	}

	public CompensationHandler createCompensationHandler() {
		return new CompensationHandlerImpl();
	}

	public Container createContainer() {
		return new ContainerImpl();
	}

	public Containers createContainers() {
		return new ContainersImpl();
	}

	public Copy createCopy() {
		return new CopyImpl();
	}

	public Correlation createCorrelation() {
		return new CorrelationImpl();
	}

	public CorrelationSet createCorrelationSet() {
		return new CorrelationSetImpl();
	}

	public CorrelationSets createCorrelationSets() {
		return new CorrelationSetsImpl();
	}

	public Correlations createCorrelations() {
		return new CorrelationsImpl();
	}

	public Definition createDefinition() {
		return new DefinitionImpl();
	}

	public Empty createEmpty() {
		return new EmptyImpl();
	}

	public FaultHandlers createFaultHandlers() {
		return new FaultHandlersImpl();
	}

	public FinallyClause createFinallyClause() {
		return new FinallyClauseImpl();
	}
	
	public Flow createFlow() {
		return new FlowImpl();
	}

	public From createFrom() {
		return new FromImpl();
	}

	public Input createInput() {
		return new InputImpl();
	}

	public Invoke createInvoke() {
		return new InvokeImpl();
	}

	public Link createLink() {
		return new LinkImpl();
	}

	public Links createLinks() {
		return new LinksImpl();
	}

	public OnAlarm createOnAlarm() {
		return new OnAlarmImpl();
	}

	public OnMessage createOnMessage() {
		return new OnMessageImpl();
	}

	public Otherwise createOtherwise() {
		return new OtherwiseImpl();
	}

	public Partner createPartner() {
		return new PartnerImpl();
	}

	public Partners createPartners() {
		return new PartnersImpl();
	}

	public Pick createPick() {
		return new PickImpl();
	}

	public Receive createReceive() {
		return new ReceiveImpl();
	}

	public Reply createReply() {
		return new ReplyImpl();
	}

	public Result createResult() {
		return new ResultImpl();
	}

	public Scope createScope() {
		return new ScopeImpl();
	}

	public Sequence createSequence() {
		return new SequenceImpl();
	}

	public Source createSource() {
		return new SourceImpl();
	}

	public SwitchBlock createSwitchBlock() {
		return new SwitchBlockImpl();
	}

	public Target createTarget() {
		return new TargetImpl();
	}

	public Terminate createTerminate() {
		return new TerminateImpl();
	}

	public Throw createThrow() {
		return new ThrowImpl();
	}

	public To createTo() {
		return new ToImpl();
	}

	public Wait createWait() {
		return new WaitImpl();
	}

	public While createWhile() {
		return new WhileImpl();
	}

	public Boolean getAbstractProcess() {
		return abstractProcess;
	}

	public Activity getActivity() {
		return activity;
	}

	public CompensationHandler getCompensationHandler() {
		return compensationHandler;
	}

	public Boolean getContainerAccessSerializable() {
		return containerAccessSerializable;
	}

	public Containers getContainers() {
		return containers;
	}

	public CorrelationSets getCorrelationSets() {
		return correlationSets;
	}
	
	public String getDocumentBaseURI() {
		return documentBaseURI;
	}

	public Boolean getEnableInstanceCompensation() {
		return enableInstanceCompensation;
	}

	public String getExpressionLanguage() {
		return expressionLanguage;
	}

	public FaultHandlers getFaultHandlers() {
		return faultHandlers;
	}
	
	/**
	 * Returns the live map, so changes made through it also change this process; each value is a
	 * List of the imports for one namespace.
	 */
	public Map getImports() {
		return imports;
	}

	/**
	 * Returns null, not an empty list, for a namespace that has no imports; otherwise it returns
	 * the live list stored in the map.
	 */
	public List getImports(String namespaceURI) {
		return (List)imports.get(namespaceURI);
	}

	public String getName() {
		return name;
	}

	public Partners getPartners() {
		return partners;
	}

	public String getQueryLanguage() {
		return queryLanguage;
	}

	public Boolean getSuppressJoinFailure() {
		return suppressJoinFailure;
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}
	
	/**
	 * Setters store the value unchecked and replace any earlier one; passing null sets the
	 * attribute back to unset.
	 */
	public void setAbstractProcess(Boolean abstractProcess) {
		this.abstractProcess = abstractProcess;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setCompensationHandler(CompensationHandler compensationHandler) {
		this.compensationHandler = compensationHandler;
	}

	public void setContainerAccessSerializable(Boolean containerAccessSerializable) {
		this.containerAccessSerializable = containerAccessSerializable;
	}

	public void setContainers(Containers containers) {
		this.containers = containers;
	}

	public void setCorrelationSets(CorrelationSets correlationSets) {
		this.correlationSets = correlationSets;
	}

	public void setDocumentBaseURI(String documentBaseURI) {
		this.documentBaseURI = documentBaseURI;
	}

	public void setEnableInstanceCompensation(Boolean enableInstanceCompensation) {
		this.enableInstanceCompensation = enableInstanceCompensation;
	}

	public void setExpressionLanguage(String expressionLanguage) {
		this.expressionLanguage = expressionLanguage;
	}

	public void setFaultHandlers(FaultHandlers faultHandlers) {
		this.faultHandlers = faultHandlers;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPartners(Partners partners) {
		this.partners = partners;
	}

	public void setQueryLanguage(String queryLanguage) {
		this.queryLanguage = queryLanguage;
	}

	public void setSuppressJoinFailure(Boolean suppressJoinFailure) {
		this.suppressJoinFailure = suppressJoinFailure;
	}

	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}


}
