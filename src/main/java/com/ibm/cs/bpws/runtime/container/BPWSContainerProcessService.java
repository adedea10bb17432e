package com.ibm.cs.bpws.runtime.container;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.BPWSProcess;
import com.ibm.bpws.model.CaseClause;
import com.ibm.bpws.model.CatchAll;
import com.ibm.bpws.model.CatchFault;
import com.ibm.bpws.model.CompensationHandler;
import com.ibm.bpws.model.Correlation;
import com.ibm.bpws.model.CorrelationSet;
import com.ibm.bpws.model.CorrelationSets;
import com.ibm.bpws.model.Correlations;
import com.ibm.bpws.model.FaultHandlers;
import com.ibm.bpws.model.Flow;
import com.ibm.bpws.model.Invoke;
import com.ibm.bpws.model.OnAlarm;
import com.ibm.bpws.model.OnMessage;
import com.ibm.bpws.model.Pick;
import com.ibm.bpws.model.Receive;
import com.ibm.bpws.model.Reply;
import com.ibm.bpws.model.Scope;
import com.ibm.bpws.model.Sequence;
import com.ibm.bpws.model.SwitchBlock;
import com.ibm.bpws.model.While;
import com.ibm.cs.bpws.compiler.BPWSCompiler;
import com.ibm.cs.bpws.parser.BPWSParser;
import com.ibm.cs.bpws.runtime.BPWSProcessRT;
import com.ibm.cs.bpws.runtime.BPWSRuntimeException;
import com.ibm.cs.bpws.runtime.events.ReceiveEvent;
import com.ibm.cs.bpws.util.xpath.XPathFunctions;
import com.ibm.wsdl.extensions.messageproperties.PropertyAlias;
import com.ibm.wsgw.WSGWException;
import com.ibm.wsgw.WSGWService;
import com.ibm.wsgw.WSGateway;
import com.ibm.wsif.WSIFMessage;
import com.ibm.wsif.WSIFPart;
import com.ibm.wsif.WSIFRequest;
import com.ibm.wsif.WSIFResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.wsdl.Operation;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

import samples.apachesoap.JROMDOMConvertor;

/**
 * This class is the container side of a BPWS process, which is responsible for:
 * (1) Parsing the WSDL document, and reading in the service QName and ServiceID.
 *
 * (2) Parsing and compiling the BPWS document.
 *
 * (3) Dispatching incoming requests to a newly created or a correlated
 *     process instance.
 */

public class BPWSContainerProcessService extends WSGWService implements Serializable
{ 
    /**
* Logger for this class
*/
  static Logger processLogger =
    Logger.getLogger("bpws.runtime.process");
  
  /**
* Logger for correlation purposes
*/
  static Logger correlationLogger = 
    Logger.getLogger("bpws.runtime.process.correlation");

  /** This is the WSGateway object that the containing container gave us */
  transient WSGateway gateway;
  
  /** This is the instance manager object that the containing container gave us */
  transient BPWSManager flowMgr;

  /** This is the BPWS document, read in during construction */
  BPWSProcess processModel;
    
  /** This is a compiled image of the BPWS document */
  transient BPWSProcessRT compiledModel = null;
  
  /** This is the list of partner references which are used by this service */
  HashMap partners = new HashMap();

  /** This keeps track of ALL the receive or onMessage tags in the BPWS file */
  transient LinkedList receptionPointList = null;

  /** This keeps track of ALL the pick tags in the BPWS file */
  transient LinkedList pickList = null;

  /** This keeps track of ALL the partners that we invoke in the BPWS file */
  transient HashSet invocationPartnerSet = null;

  /** This keep track of ALL the active instances and their correlation */
  transient Hashtable correlationInstanceMap = new Hashtable();

  /** This keeps track of the reverse mapping between instances and correlations */
  transient Hashtable instanceCorrelationMap = new Hashtable();

  /**
   * This is the -container specific- constructor.
   */
  public BPWSContainerProcessService(WSGateway gatewayArg, 
                              BPWSManager ifmgrArg, 
                              InputStream wsdlDocumentArg,
                              InputStream bpwsDocumentArg) throws WSGWException 
  {
/* 
** First, read the WSDL definition
*/
    try {
      // Add in the Message Properties extension registry
      com.ibm.wsif.WSIFDynamicPortFactory.addExtensionRegistry(
          new com.ibm.wsdl.extensions.messageproperties.MessagePropertiesExtensionRegistry());
           
      // The message-properties registry is added before reading, so the WSDL's message-properties
      // extensions are parsed with it. Correlation later looks for PropertyAlias among the
      // extensibility elements.
      this.wsdlDefinition = com.ibm.wsif.stub.WSIFUtils.readWSDL(null, new InputStreamReader(wsdlDocumentArg));
    }
    catch (javax.wsdl.WSDLException wsdlex) {
      throw new WSGWException("Error loading WSDL: " + wsdlex.getMessage(), 
                              wsdlex);
    }
    wsdlLoaded = true;

/**
** Set up ServiceID and parse out the service name, then get the service QName
*/
  Iterator serviceIterator = wsdlDefinition.getServices().values().iterator();
  
  // Exactly one service is accepted: having none or more than one fails construction.
  if (serviceIterator.hasNext() == false) {
      throw new WSGWException("WSDL Document must have one 'service' element - none found.");
  } 

  javax.wsdl.Service thisService = (javax.wsdl.Service)serviceIterator.next();

  if (serviceIterator.hasNext() == true) {
     throw new WSGWException("WSDL Document has more than one 'service' element - currently unsupported.");
  }
  
  serviceQName = thisService.getQName();
  
  // id is a new QName with the same namespace and local part as serviceQName.
  id = new QName(thisService.getQName().getNamespaceURI(), 
                                 thisService.getQName().getLocalPart());
/* 
** Get a copy of the runtime gateway, for later use  
*/                               
  gateway = gatewayArg;

/* 
** Get a copy of the flow manager, for later use  
*/                               
  flowMgr = ifmgrArg;

/*
** Now read in the BPWS from the input stream
*/
    boolean parsedBPWS = false;
    
    try {
      processModel = BPWSParser.readBPWS(bpwsDocumentArg);
      // This flag tells which step failed, so the message says reading or compiling.
      parsedBPWS = true;

      // Compiling here makes an invalid process fail at construction rather than on the first
      // request. The result is cached in compiledModel.
      getCompiledModel();
    }
    catch (BPWSRuntimeException bpwsex) {
      throw new WSGWException("BPWSContainerProcessService: " + 
                              ((!parsedBPWS) ? "exception while reading BPWS file: " : 
                                               "exception while compiling BPWS file: ") + 
                              bpwsex.getMessage(), bpwsex);
    }
    
  } 

  /**
   * This is the -container specific- constructor.
   */
  public BPWSContainerProcessService(WSGateway gatewayArg, 
                              BPWSManager ifmgrArg, 
                              URL wsdlDocumentArg,
                              URL bpwsDocumentArg) throws WSGWException 
  {
/* 
** First, read the WSDL definition
*/
    wsdlURL = wsdlDocumentArg;
    
    try {
      // Add in the Message Properties extension registry
      com.ibm.wsif.WSIFDynamicPortFactory.addExtensionRegistry(
          new com.ibm.wsdl.extensions.messageproperties.MessagePropertiesExtensionRegistry());
           
      // The WSDL is read through the URL's string form.
      this.wsdlDefinition = com.ibm.wsif.stub.WSIFUtils.readWSDL(null, wsdlDocumentArg.toString());
    }
    catch (javax.wsdl.WSDLException wsdlex) {
      throw new WSGWException("Error loading WSDL: " + wsdlex.getMessage(), 
                              wsdlex);
    }
    wsdlLoaded = true;

/**
** Set up ServiceID and parse out the service name, then get the service QName
*/
  Iterator serviceIterator = wsdlDefinition.getServices().values().iterator();
  
  if (serviceIterator.hasNext() == false) {
      throw new WSGWException("WSDL Document must have one 'service' element - none found.");
  } 

  javax.wsdl.Service thisService = (javax.wsdl.Service)serviceIterator.next();

  if (serviceIterator.hasNext() == true) {
     throw new WSGWException("WSDL Document has more than one 'service' element - currently unsupported.");
  }
  
  serviceQName = thisService.getQName();
  
  id = new QName(thisService.getQName().getNamespaceURI(), 
                                 thisService.getQName().getLocalPart());
/* 
** Get a copy of the runtime gateway, for later use  
*/                               
  gateway = gatewayArg;

/* 
** Get a copy of the flow manager, for later use  
*/                               
  flowMgr = ifmgrArg;

/*
** Now read in the BPWS from the URL
*/
    boolean parsedBPWS = false;
    
    try {
      processModel = BPWSParser.readBPWS(null, bpwsDocumentArg);
      parsedBPWS = true;

      getCompiledModel();
    }
    catch (BPWSRuntimeException bpwsex) {
      throw new WSGWException("BPWSContainerProcessService: " + 
                              ((!parsedBPWS) ? "exception while reading BPWS file: " : 
                                               "exception while compiling BPWS file: ") + 
                              bpwsex.getMessage(), bpwsex);
    }
    
  } 

  /**
   * This creates a BPWSProcessRT instance
   */
   private synchronized BPWSProcessRT createInstance() throws BPWSRuntimeException {
    
        // Clearing the cached field forces getCompiledModel to compile again, so each new instance
        // is its own BPWSProcessRT. Afterwards compiledModel refers to the most recently created
        // instance.
        compiledModel = null;
        compiledModel = getCompiledModel();

        // Registers an empty list of correlation keys for the new instance.
        // initializeCorrelationSets appends to it and removeFlowInstance iterates it, and neither
        // checks for null.
        instanceCorrelationMap.put(compiledModel, new Vector());

        return compiledModel;
  }

  /**
   * This is the -external- entry point for the BPWS Process Server runtime.  It
   * must execute the BPWS "process" as described in this deployment descriptor.
   * The incoming request will be in 'request'.  The outgoing response must be
   * returned in 'response'.  It is the BPWS runtime's responsibility to map 
   * between the incoming request and the executing BPWS code ...
   */
   public void executeServiceRequest(WSIFRequest request, WSIFResponse response) throws WSGWException {
    
    BPWSProcessRT cg;
    
   /* Interrogate the request message to find the portType and operation names that we received ... */
    /* Then, try to find something in the receptionPointList that matches the received contextMessage */
    
    processLogger.info("Executing Process");

    Iterator receptionPointIterator = this.getReceptionPoints();
    Object matchingInitializer = null;
    LinkedList matchingReceptionPoints = new LinkedList();

    WSIFMessage contextMsg = request.getContextMessage();
    // The partner name is read as a String and the port type as a QName from these context parts.
    // A reception point matches only when partner, operation and port type are all equal.
    WSIFPart partnerNamePart = contextMsg.getPart("bpws.partner");
    WSIFPart portTypePart = contextMsg.getPart("bpws.portType");

    String partnerName = (String)partnerNamePart.getJavaValue();
    QName portTypeName = (QName)portTypePart.getJavaValue();
    String operationName = request.getOperationName();
    
    if (processLogger.isDebugEnabled()) {
        processLogger.debug("Trying to match an entrypoint with a signature of "
                                       + "partnername: " + partnerName
                                       + " operation: " + operationName
                                       + " and porttype: " + portTypeName);
    }

    while (receptionPointIterator.hasNext()) {
        Object receptionObj = receptionPointIterator.next();
        
        if (receptionObj instanceof Receive) {

          Receive recv = (Receive)receptionObj;
          
          if (processLogger.isDebugEnabled()) {       
            processLogger.debug("Testing against a receive, "
                                           + recv.getName()
                                           + ", with a signature of "
                                           + "partnername: " + recv.getPartner().getName()
                                           + " operation: " + recv.getOperation()
                                           + " and porttype: " + recv.getPortType());
          }

          if (recv.getPartner().getName().equals(partnerName) &&
              recv.getOperation().equals(operationName) &&
              recv.getPortType().equals(portTypeName)) {
             processLogger.debug(
                    "We will examine this receive, " + 
                    recv.getName() + ", for correlation");

            /* Found a match - yay!  Was it a "createInstance" receive? */
            Boolean ci = recv.getCreateInstance();
            // A null createInstance counts as false.
            if (ci != null && ci.booleanValue()) {
                processLogger.debug(
                    "We will use this receive, " + 
                    recv.getName() + " if no instance is found");
                // This is tested only for null below. If several create-instance reception points
                // match, the last one is kept, but which one it is is not used further.
                matchingInitializer = recv;
            }
            matchingReceptionPoints.add(recv);
          } 
        } else {
         
            OnMessage onmsg = (OnMessage)receptionObj;
          
            if (processLogger.isDebugEnabled()) {    
                processLogger.debug("Testing against an onMsg with a signature of "
                                       + "partnername: " + onmsg.getPartner().getName()
                                       + " operation: " + onmsg.getOperation()
                                       + " and porttype: " + onmsg.getPortType()); 
            }
            
            if (onmsg.getPartner().getName().equals(partnerName) &&
              onmsg.getOperation().equals(operationName) &&
              onmsg.getPortType().equals(portTypeName)) {
            /* Found a match - yay!  Was its pick a "createInstance" pick? */
            
            Pick parentPick = null;
            // pickList is filled only as a side effect of getReceptionPoints, which this method
            // called above. The parent is the first pick whose onMessage list contains this
            // element.
            Iterator pickIterator = pickList.iterator();
            while(pickIterator.hasNext()) {
              Pick tmpPick = (Pick)pickIterator.next();
              List tmpList = tmpPick.getOnMessages();
              if (tmpList != null && tmpList.contains(onmsg)) {
                /* We found the pick that we're looking for */
                parentPick = tmpPick;
                break; 
              }
            }
     
             processLogger.debug(
                    "We will examine this onMessage, a child of " + 
                    parentPick.getName() + ", for correlation");       
            
            // An onMessage takes its create-instance flag from its enclosing pick. A null flag
            // counts as false.
            Boolean ci = parentPick.getCreateInstance();
            if (ci != null && ci.booleanValue()) {
                processLogger.debug(
                    "We will use this onMessage, a child of " + 
                    parentPick.getName() + " if no instance is found");
                matchingInitializer = onmsg;
            } 
          
            matchingReceptionPoints.add(onmsg);
          }
        }
    }

   cg = null;

   /* At this point, we have a list of matching receptions */
   
   QName messageType;
   
   processLogger.info("Looking for an existing process instance");

   Iterator matchingReceptionPointsIterator = matchingReceptionPoints.listIterator();
   
   while (matchingReceptionPointsIterator.hasNext()) {
        Correlations correlations = null;
        Object matchingReceptionPoint = matchingReceptionPointsIterator.next();
   
       if (matchingReceptionPoint instanceof Receive) {
           correlations = ((Receive)matchingReceptionPoint).getCorrelations();
           // The container's message type selects which property aliases apply to this reception
           // point.
           messageType = ((Receive)matchingReceptionPoint).getContainer().getMessageType();
       } else {
           correlations = ((OnMessage)matchingReceptionPoint).getCorrelations();
           messageType = ((OnMessage)matchingReceptionPoint).getContainer().getMessageType();
       }
   
       if (correlations != null) {
           
           List correlationList = correlations.getCorrelations();
           Iterator correlationListIterator = correlationList.listIterator();
           
           while (correlationListIterator.hasNext()) {
               Correlation correlation = (Correlation)correlationListIterator.next();
               String setName = correlation.getSet(); 

               Vector correlationVector = new Vector();
               correlationVector.add(setName);
       
               correlationLogger.debug("Testing correlation set: " 
                       + setName);

               CorrelationSets correlationSets = processModel.getCorrelationSets();
               List correlationSetList = correlationSets.getCorrelationSets();
               Iterator correlationSetListIterator = correlationSetList.listIterator();
       
               while (correlationSetListIterator.hasNext()) {
                   CorrelationSet correlationSet = (CorrelationSet)correlationSetListIterator.next();
                   
                   if (setName.equals(correlationSet.getName())) { 
                       /* We found the correlation set that we are looking for - yeehah! */
                
                       Iterator propertyListIterator = correlationSet.getProperties().iterator();
       
                       while (propertyListIterator.hasNext()) {
                           QName propertyQName = (QName)propertyListIterator.next();
                
                           // Now find the correlation element in the WSDL document's
                           // extensibility elements that we need.
   
                           Iterator extElIterator = this.getWSDL().getExtensibilityElements().listIterator();
                        
                           boolean foundAMatch = false;
                            
                           while (extElIterator.hasNext()) {
                                ExtensibilityElement extEl = (ExtensibilityElement) extElIterator.next();
                                if (extEl instanceof PropertyAlias) {
                                    PropertyAlias propertyAlias = (PropertyAlias)extEl;
                                    if (propertyAlias.getPropertyName().equals(propertyQName) &&
                                        propertyAlias.getMessageType().equals(messageType)) {
                                        foundAMatch = true;
        
                                        /* This is a property alias for the property
                                         * of the correlation set, for this message type.
                                         * We need to use the part name in the alias to work
                                         * out which part in the incoming message is being
                                         * referred to.
                                         */
                
                                        /* OK - we now know the part name for the
                                         * message property we need to extract
                                         */
        
                                        WSIFMessage requestMsg = request.getIncomingMessage(); 
                                        WSIFPart correlationPart = requestMsg.getPart(propertyAlias.getPart());
        
                                        PropertyValue propValue = new PropertyValue();
                                        propValue.name = propertyAlias.getPropertyName().toString();
                                        
                                        String propQuery = propertyAlias.getQuery(); 
           
                                        // Without a query the whole part value is the property
                                        // value. With one, the query is evaluated against the
                                        // part's value converted through JROMDOMConvertor. Any
                                        // failure aborts the request.
                                        if (propQuery == null) {     
                
                                            propValue.value = 
                                                (com.ibm.jrom.JROMValue)correlationPart.getJavaValue();
                                            
                                        } else {
        
                                            try {    
           
                                                propValue.value = XPathFunctions.evaluateQuery((com.ibm.jrom.JROMValue)correlationPart.getJavaValue(), 
                                                                propQuery, new JROMDOMConvertor()); 
                    
                                            } catch (Exception e) {
                    
                                                throw new WSGWException("BPWS Runtime: Error while looking for instance: " + e.getMessage(), e);
                                            }
                                        }

                                        // Renames the value to the property's QName, so a key
                                        // value carries the property name whatever part or query
                                        // it came from. initializeCorrelationSets does the same,
                                        // which keeps stored and looked-up keys equal.
                                        propValue.value.setNameNamespace(propertyAlias.getPropertyName().getNamespaceURI());
                                        propValue.value.setNameLocalPart(propertyAlias.getPropertyName().getLocalPart());

                                        correlationLogger.debug("Testing correlation information: " 
                                                        + propValue);
                
                                        correlationVector.add(propValue);
                                    } 
                                }
                            }
                            
                            // A property with no alias for this message type ends the property
                            // loop. The lookup below still runs on the values gathered so far.
                            if (!foundAMatch) {
                               correlationLogger.warn("Could not find a propertyAlias for " + propertyQName);
                               break;
                            }
                        }
                        
                        /* IS THIS THE CORRECT INSTANCE??? */

                        cg = (BPWSProcessRT)correlationInstanceMap.get(correlationVector);
   
                        if (cg != null) {       
                            correlationLogger.debug("Testing correlation information: Match found"); 
                        } else {
                            correlationLogger.debug("Testing correlation information: Match not found"); 
                        }
                        // Only the first correlation set whose name matches is consulted.
                        break;
                    }
                }
                
                // Stops at the first instance found; later correlations and reception points are
                // not tried.
                if (cg != null) {
                    break;
                } 
           }

            if (cg != null) {
                break;
           } 
       }
   }

   // Correlation is tried first. A new instance is created only when none matched and some
   // matching reception point may create instances.
   if (cg == null) {

       processLogger.info("An existing process instance was not found");
       
           if (matchingInitializer == null) {
   
               processLogger.warn("Neither a flow instance, nor a valid instance creation receive could be found");
               
               throw new WSGWException("BPWSContainerProcessService: " + 
                                  "Neither a flow instance, nor a valid "+
                                  "instance creation receive could be found.");
           } else {
       
               // Go ahead and auto create the instance!!!
   
               processLogger.info("Creating a new process instance");
               // First, create a compiled BPWS representation
               
               try {
                   cg = createInstance();
               } catch (BPWSRuntimeException e) {
                   processLogger.warn("Could not create the instance", e);
               
                   throw new WSGWException("BPWS Runtime: Error while creating instance: " + e.getMessage(), e);
               }
               
               // Registration, setting the manager and starting all happen before the event is
               // delivered, so the new instance is running when its first message arrives.
               flowMgr.registerFlowInstance(cg, this);
               
               // Store the flow manager that is the 'parent' for the instance.
               cg.setBPWSManager(flowMgr);
               cg.start();
           }
    }

   // At this point, we have a flow instance (cg) - either created through auto-start
   // or through the matching of correlation information.
   //
   // Regardless, we need to "deliver" the request message to the cg object, along
   // with the clientData object (which is the WSIFRequest object),
   // the context message, and the partner, portType and operation names.
   
   
   /* But first, we must determine whether we are going to have to wait
    * for a response, based upon the operation parameter of the request.
    * If the operation has no output message, then we
    * do NOT have to wait for a response from the reception point.
    */
    
   boolean waitForResponse = true;

   // A request-response operation waits for the process to reply; a one-way operation (no output)
   // returns at once. If the operation is not found in the port type, the default of waiting
   // stands.
   Iterator operationIterator = this.getWSDL().getPortType(portTypeName).getOperations().iterator();
   
   while (operationIterator.hasNext()) {
        Operation operation = (Operation)operationIterator.next();
        if (operation.getName().equals(operationName)) {
            if (operation.getOutput() == null) {
             waitForResponse = false;
            } else {
             waitForResponse = true;
            }
       break;
        }
   }
      
   // The WSIFRequest itself is the client data. waitForMessageFromProcess below is passed the same
   // request object.
   Object clientData = request;  
   
   cg.deliverEvent(new ReceiveEvent(clientData, request.getIncomingMessage() , 
                                request.getContextMessage(), 
                                    partnerName, portTypeName, operationName));

   if (waitForResponse) {
       /* We need to wait for a response from the flow instance */
       BPWSManager.ReplyDataStruct rds = flowMgr.waitForMessageFromProcess(request);

       // A fault reply goes into the fault message and any other reply into the outgoing message.
       // The reply's context message is copied back in both cases.
       response.setIsFault(rds.isFault);
       if (rds.isFault) {
           response.setFaultMessage(rds.replyMsg);
       } else {
           response.setOutgoingMessage(rds.replyMsg);
       }

       response.setContextMessage(rds.contextMsg);
   }

 } 


  /**
* This function returns the QName of the remote service that we should
* use for a given "invoke" partner.
*/
  public QName findPartner(String partner) {
    // Returns null for a partner with no mapping.
    return(QName)partners.get(partner);
  }

 
/**
 * This function recurses down the BPWS tree to find receives and
 * onMessage "activities" 
 */
 private LinkedList findReceptionPoints(Activity activity) {
    // Returns null for activity kinds not handled below, and every caller skips a null result. A
    // receive yields a single-element list.
    if (activity instanceof Receive) {
      LinkedList receptionPointList = new LinkedList();
      receptionPointList.add((Receive)activity);
      return receptionPointList;
    }
    if (activity instanceof Sequence) {
      LinkedList receptionPointList = new LinkedList();
      LinkedList tmpList = null;
      Iterator activityIterator = (((Sequence)activity).getActivities()).iterator();
      while (activityIterator.hasNext()) {
        tmpList = this.findReceptionPoints((Activity)activityIterator.next());
        if (tmpList != null) {
          receptionPointList.addAll(tmpList);
        }
      }
      return receptionPointList;
    }
    if (activity instanceof Invoke) {
      LinkedList receptionPointList = new LinkedList();
      LinkedList tmpList = null;
      
      // As a side effect, records every invoked partner for getInvocationPartners.
      invocationPartnerSet.add(((Invoke)activity).getPartner()); 
      
      Iterator catchFaultsIterator = (((Invoke)activity).getCatchFaults()).iterator();
      while (catchFaultsIterator.hasNext()) {
      
        tmpList = this.findReceptionPoints((((CatchFault)catchFaultsIterator.next()).getActivity()));
        if (tmpList != null) {
          receptionPointList.addAll(tmpList);
        }
      }
      
      if (((Invoke)activity).getCompensationHandler() != null) {
            tmpList = this.findReceptionPoints(((Invoke)activity).getCompensationHandler().getActivity());
        if (tmpList != null) {
          receptionPointList.addAll(tmpList);
        }
      }
      return receptionPointList;
    } 
    if (activity instanceof SwitchBlock) {
      LinkedList receptionPointList = new LinkedList();
      LinkedList tmpList = null;
      Iterator caseClauseIterator = ((SwitchBlock)activity).getCaseClauses().iterator();
      while (caseClauseIterator.hasNext()) {
          tmpList = this.findReceptionPoints((((CaseClause)caseClauseIterator.next()).getActivity()));
          if (tmpList != null) {
            receptionPointList.addAll(tmpList);
          }
      }  
      
      if (((SwitchBlock)activity).getOtherwise() != null) {     
        tmpList = this.findReceptionPoints(((SwitchBlock)activity).getOtherwise().getActivity());
          if (tmpList != null) {
            receptionPointList.addAll(tmpList);
          }
      }
      return receptionPointList;
    }
    
    if (activity instanceof While) {
      // The loop body is searched directly; the result may be null.
      return this.findReceptionPoints(((While)activity).getActivity());
    }
    
     if (activity instanceof Pick) {
      // As a side effect, records the pick so executeServiceRequest can find an onMessage's
      // parent. The onMessage elements themselves are reception points, followed by anything in
      // their bodies and in the alarm bodies.
      pickList.add((Pick)activity); 
      LinkedList receptionPointList = new LinkedList();
      LinkedList tmpList = null;
      Iterator onMessageIterator = (((Pick)activity).getOnMessages()).iterator();
      while (onMessageIterator.hasNext()) {
        OnMessage onMessage = (OnMessage)onMessageIterator.next();
        receptionPointList.add(onMessage);
        tmpList = this.findReceptionPoints(onMessage.getActivity());
        if (tmpList != null) {
          receptionPointList.addAll(tmpList);
        }    
      }
     
      Iterator onAlarmIterator = (((Pick)activity).getOnAlarms()).iterator();
      while (onAlarmIterator.hasNext()) { 
        tmpList = this.findReceptionPoints((((OnAlarm)onAlarmIterator.next()).getActivity()));
        if (tmpList != null) {
          receptionPointList.addAll(tmpList);
        }
      }
      return(receptionPointList);
    }
    
    if (activity instanceof Flow) {
      LinkedList receptionPointList = new LinkedList();
      LinkedList tmpList = null;
      Iterator activityIterator = (((Flow)activity).getActivities()).iterator();
      while (activityIterator.hasNext()) {
        tmpList = this.findReceptionPoints((Activity)activityIterator.next());
        if (tmpList != null) {
          receptionPointList.addAll(tmpList);
        }
      }
      return receptionPointList;
    }
    
    if (activity instanceof Scope) {
      LinkedList receptionPointList = new LinkedList();
      LinkedList tmpList = null;
      
      /* We need to open up the scope - also, there may be fault and compensation
       * handlers to process, but we do not process them here.
       */
      
      tmpList = this.findReceptionPoints(((Scope)activity).getActivity());
      if (tmpList != null) {
          receptionPointList.addAll(tmpList);
      }
          
       // Only the scope's body contributes; its own handlers are not searched.
       return(receptionPointList);
    }

    return null;
  }

/**
 * Return the BPWS Process Model
 */
  public BPWSProcess getBPWS() {
    return processModel;
  }

  /**
   * Return the compiled model
   */
  public synchronized BPWSProcessRT getCompiledModel() throws BPWSRuntimeException {
    // Compiles at most once until createInstance or initialize clears the cache.
    if (compiledModel == null) {
      BPWSCompiler cp = new BPWSCompiler();
      compiledModel = cp.compileBPWS(this.processModel);
    }
    
    return compiledModel;
  }
  

  /**
   * Return the invocation partners, that this BPWS runtime instance "knows" about.
   */
  public Iterator getInvocationPartners() {
    
    // Make a call to getReceptionPoints before using the
    // contents of invocationPartnerSet, in case we've not already
    // been through getReceptionPoints yet
    getReceptionPoints();
    
    return invocationPartnerSet.iterator();
  }
  
  /**
   * Return an Iterator or the list of all the receive and onMessage  tags;
   * ie. the "reception points" 
   */
   public Iterator getReceptionPoints() {
     
     // Builds the reception point list, the pick list and the invocation partner set together on
     // the first call. The last two are filled only by findReceptionPoints, so all three are reset
     // as one. Every call returns a fresh iterator from the start.
     if (receptionPointList == null) {
        receptionPointList = new LinkedList();
        pickList = new LinkedList();
        invocationPartnerSet = new HashSet();
        
        LinkedList tmpList = null;
        /*
         * First things first - grab any receive or onMessages from the activity
         * list
         */  
        tmpList = this.findReceptionPoints(processModel.getActivity());
        if (tmpList != null) {
            receptionPointList.addAll(tmpList);
        }
        /* The only other place that activities can be found is the 
         * faultHandlers and compensation handlers. 
         */
        FaultHandlers faultHandlers = processModel.getFaultHandlers();  
        // Process-level fault handlers are searched: each catch, then the catchAll.
        if (faultHandlers != null) {
            Iterator catchIterator = faultHandlers.getCatchFaults().iterator();     
            while (catchIterator.hasNext()) {
                tmpList = this.findReceptionPoints(((CatchFault)catchIterator.next()).getActivity());
                if (tmpList != null) {
                    receptionPointList.addAll(tmpList);
                }
            }
            CatchAll ca;
            if ((ca = faultHandlers.getCatchAll()) != null) {
            tmpList = this.findReceptionPoints(ca.getActivity());
                if (tmpList != null) {
                    receptionPointList.addAll(tmpList);
                }
            }
        }
        CompensationHandler compensationHandler = processModel.getCompensationHandler();  
        if (compensationHandler != null) {
                tmpList = this.findReceptionPoints(compensationHandler.getActivity());     
                if (tmpList != null) {
                    receptionPointList.addAll(tmpList);
                }
        }
    }
     
     return receptionPointList.listIterator(0);
   }

  /**
   * Does the partner named have a mapping to a Service QName in
   * my export table?
   */
  public boolean hasPartnerMapping(String partner) {
    return partners.containsKey(partner);
  }


  /**
   * This is the initialize method, that our container is required to
   * implement.  It takes the gateway and its flow manager and resets
   * the compiled model, the reception points and the correlation maps.
   */
  public void initialize(WSGateway gatewayArg) {
      
    // Transient fields are not restored on deserialization, and a Serializable class's field
    // initializers do not run then, so this method re-creates the gateway, the manager and the
    // correlation maps. Clearing compiledModel and receptionPointList makes both rebuild lazily on
    // next use, together with pickList and invocationPartnerSet. All correlation entries are
    // dropped, so earlier instances can no longer be found by correlation.
    gateway = gatewayArg;

    flowMgr = gatewayArg.getFlowManager();
    
    compiledModel = null;
    receptionPointList = null;

    correlationInstanceMap = new Hashtable();
    this.instanceCorrelationMap = new Hashtable();

  }
  
  /**
   * This method looks for any correlation sets that can be aliased
   * using this message.
   */
 public void initializeCorrelationSets(BPWSProcessRT cg, Object modelObject, WSIFMessage wsifMsg, boolean in)
                                        throws BPWSRuntimeException {
  /* we need to look into the message for data that matches an initiated correlation */
  /* set - so look at all sets - initiate only when the alias matches the initialized */
  /* correlation set tag.                                                         */
   
   /* If an invoke object is passed as the modelObject, then initialization can   */
   /* occur more than once.  The 'in' flag selects the invoke's input container   */
   /* (true) or its output container (false), and which correlation patterns      */
   /* apply.                                                                      */

    Correlations correlations = null;

    QName messageType;
    
    boolean isForInvoke = false;
    
    if (modelObject instanceof Receive) {
        correlations = ((Receive)modelObject).getCorrelations();
        messageType = ((Receive)modelObject).getContainer().getMessageType();
    } else if (modelObject instanceof Reply) {
        correlations = ((Reply)modelObject).getCorrelations();
        messageType = ((Reply)modelObject).getContainer().getMessageType();
    } else if (modelObject instanceof Invoke) {
        correlations = ((Invoke)modelObject).getCorrelations();
    
        if (in) {
            messageType = ((Invoke)modelObject).getInputContainer().getMessageType();
        } else {
            messageType = ((Invoke)modelObject).getOutputContainer().getMessageType();
        }

        isForInvoke = true;
    } else if (modelObject instanceof OnMessage) {
        correlations = ((OnMessage)modelObject).getCorrelations();
        messageType = ((OnMessage)modelObject).getContainer().getMessageType();
    } else {
        correlationLogger.warn("We don't support correlation sets on a " + 
                modelObject.getClass().getName());

        // Only receive, reply, invoke and onMessage carry correlations here; any other model
        // object is rejected.
        throw new BPWSRuntimeException("BPWS Runtime: We don't support correlation sets on a " +
                modelObject.getClass().getName());
    }

    if (correlations != null) {
        List correlationList = correlations.getCorrelations();
        Iterator correlationListIterator = correlationList.listIterator();

        while (correlationListIterator.hasNext()) {
            Correlation correlation = (Correlation)correlationListIterator.next();
            // Only correlations marked for initiation add keys. For a receive, reply or onMessage
            // every such correlation applies. For an invoke, pattern "in" applies when in is true,
            // and "out" or "out-in" when in is false. So one invoke can initiate sets from both
            // its input and its output container.
            if (correlation.getInitiation() == true) {
                 /* We now know that the correlation requires initialization */            
                if (!isForInvoke ||
                        (isForInvoke && ((correlation.getPattern().equals("in") && in) ||
                                ((correlation.getPattern().equals("out") || 
                                      correlation.getPattern().equals("out-in")) && !in)))) {
                    
                    String setName = correlation.getSet();
    
                    Vector correlationVector = new Vector();
                    correlationVector.add(setName);
    
                    correlationLogger.debug("Adding correlation set: " + setName);
    
                    CorrelationSets correlationSets = this.processModel.getCorrelationSets();
                    List correlationSetList = correlationSets.getCorrelationSets();
                    Iterator correlationSetListIterator = correlationSetList.listIterator();
    
                    /* Now look for the first correlation set of this process with this name */
                    while (correlationSetListIterator.hasNext()) {
                        CorrelationSet correlationSet = 
                            (CorrelationSet)correlationSetListIterator.next();
        
                        if (setName.equals(correlationSet.getName())) {
                            Iterator propertyListIterator = correlationSet.getProperties().iterator();
            
                            while (propertyListIterator.hasNext()) {
                                QName propertyQName = (QName)propertyListIterator.next();
        
                                // Now find the correlation element in the WSDL document's
                                // extensibility elements that we need.
                                Iterator extElIterator = null;
        
                                try {
                                    extElIterator = this.getWSDL().getExtensibilityElements().listIterator();
                                } catch (WSGWException wsgwe) {
                                    correlationLogger.warn("Error while getting extensibility elements from the " +
                                            "WSDL document", wsgwe);
        
                                    throw new BPWSRuntimeException("BPWS Runtime: Error while getting extensibility " +
                                            "elements from the WSDL document: " + wsgwe.getMessage(), wsgwe);
                                }
            
                                // Every alias matching both the property and the message type adds
                                // one value to the key. A property with no matching alias adds
                                // nothing.
                                while (extElIterator.hasNext()) {
                                    ExtensibilityElement extEl = (ExtensibilityElement) extElIterator.next();
                                    if (extEl instanceof PropertyAlias) {
                                        PropertyAlias propertyAlias = 
                                            (PropertyAlias)extEl;
                                        if (propertyAlias.getPropertyName().equals(propertyQName) &&
                                            propertyAlias.getMessageType().equals(messageType)) {
                
                                            /* This is a property alias for the property
                                             * of the correlation set, for this message type.
                                             * We need to use the part name in the alias to work
                                             * out which part in the message is being
                                             * referred to.
                                             */
                                            
                                            /* OK - we now know the part name for the
                                             * message property we need to extract
                                             */
                
                                            WSIFPart correlationPart = wsifMsg.getPart(propertyAlias.getPart());
                                            
                                            PropertyValue propValue = new PropertyValue();
                                            propValue.name = propertyAlias.getPropertyName().toString();

                                            String propQuery = propertyAlias.getQuery();
                                            
                                            if (propQuery == null) {
                
                                                propValue.value = 
                                                    (com.ibm.jrom.JROMValue)correlationPart.getJavaValue();
                                               
                                            } else {
            
                                                try {    
    
                                                    propValue.value = 
                                                        XPathFunctions.evaluateQuery(
                                                            (com.ibm.jrom.JROMValue)correlationPart.getJavaValue(), 
                                                              propQuery, new JROMDOMConvertor()); 
            
                                                } catch (Exception e) {
            
                                                    throw new BPWSRuntimeException(
                                                            "BPWS Runtime: Error while looking for instance: " 
                                                             + e.getMessage(), e);
                                                }
                                            }

                                            // This is the same renaming executeServiceRequest
                                            // applies; both sides must do it for lookups to match.
                                            propValue.value.setNameNamespace(propertyAlias.getPropertyName().getNamespaceURI());
                                            propValue.value.setNameLocalPart(propertyAlias.getPropertyName().getLocalPart());

                                            correlationVector.add(propValue);
             
                                            correlationLogger.debug("Added correlation information: " 
                                                    + propValue);
                                        } 
                    
                                    }
                                }
                            }
    
                             // The key is the whole Vector: the set name, then one PropertyValue
                             // per matched alias, in the order of the set's properties. Vector
                             // equality compares element by element, so executeServiceRequest
                             // finds this instance only if it builds the same sequence. For a set
                             // "S" with properties p1 and p2 the key is ["S", value of p1, value
                             // of p2]. Hashtable.put replaces any instance already stored under an
                             // equal key.
                             correlationInstanceMap.put(correlationVector, cg);
                   
                             /* Now also update the reverse mapping */
                   
                             Vector icmvec = (Vector)(instanceCorrelationMap.get(cg));
                             icmvec.add(correlationVector);
                             // Only the first correlation set with this name is initiated.
                             break;
                        }
                    }
                }
            }
        }
    }
 }

  /**
   * Map a partner in the export table, to a remote service QName, I need to
   * dispatch my invocation to, if it's found.
   */
  public void mapPartner(String partner, QName serviceid) {
    // Replaces any earlier mapping for the same partner. partners is not transient, so mappings
    // are kept through serialization.
    partners.put(partner, serviceid);
  }


  /**
   * This is a convenience method that removes a flow instance from both the Container's list
   * of instances, *as well as* the reverse mapping of correlation sets to instances.
   */
  public void removeFlowInstance(BPWSProcessRT cg) {
  
    // Drops every correlation key this instance registered, then its reverse entry, then
    // deregisters it from the flow manager. An instance with no reverse entry makes the get return
    // null and the iterator call throw NullPointerException.
    Iterator correlationInformationIterator =
       ((Vector)instanceCorrelationMap.get(cg)).iterator();
    
    while (correlationInformationIterator.hasNext()) {
      correlationInstanceMap.remove((Vector)correlationInformationIterator.next());
    }
    
    instanceCorrelationMap.remove(cg);
    
    flowMgr.deregisterFlowInstance(cg);
    
  }
   

  /* Internal class declarations and associated variables */

  class PropertyValue {
    String name;
    com.ibm.jrom.JROMValue value;
    
    /**
     * Value equality on name and value is what lets PropertyValue act as part of the correlation
     * key Vectors. Both fields must be set before comparing.
     */
    public boolean equals(Object arg) {
        if (arg != null && arg instanceof PropertyValue) {
            return name.equals(((PropertyValue) arg).name) && value.equals(((PropertyValue) arg).value);
        } else return false;
    }
 
    public int hashCode() {
        // The hash is the sum of the two field hashes. Equal PropertyValues always hash alike, as
        // Hashtable lookups of the key Vectors require.
        return name.hashCode()+value.hashCode();
    }

    public String toString() {
        return("PropertyValue[name:" + name.toString() + " value:" + value.toString() + "]");
    }
  }
  
}
