/*
 * Checks a parsed business process model against structural rules and reports the problems it
 * finds, grouped by the model object that caused them. validateBPWS resets three static fields and
 * collects every activity, including handler bodies, into a flat list used for link lookups. It
 * then walks the process from validateProcess down through validateActivity, which dispatches to a
 * per-type validator that recurses into child activities. Each validator builds a list of messages
 * and stores it in the shared map under the offending object only when the list is non-empty.
 * Because the state is static, validation runs one call at a time through the synchronized entry
 * point, and main runs it on a file path and prints the results.
 */
package com.ibm.cs.bpws.parser;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.Assign;
import com.ibm.bpws.model.BPWSProcess;
import com.ibm.bpws.model.CaseClause;
import com.ibm.bpws.model.CatchAll;
import com.ibm.bpws.model.CatchFault;
import com.ibm.bpws.model.CompensationHandler;
import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.Containers;
import com.ibm.bpws.model.Copy;
import com.ibm.bpws.model.Correlation;
import com.ibm.bpws.model.CorrelationSet;
import com.ibm.bpws.model.CorrelationSets;
import com.ibm.bpws.model.Correlations;
import com.ibm.bpws.model.FaultHandlers;
import com.ibm.bpws.model.Flow;
import com.ibm.bpws.model.From;
import com.ibm.bpws.model.Invoke;
import com.ibm.bpws.model.Link;
import com.ibm.bpws.model.OnAlarm;
import com.ibm.bpws.model.OnMessage;
import com.ibm.bpws.model.Partner;
import com.ibm.bpws.model.Partners;
import com.ibm.bpws.model.Pick;
import com.ibm.bpws.model.Receive;
import com.ibm.bpws.model.Reply;
import com.ibm.bpws.model.Scope;
import com.ibm.bpws.model.Sequence;
import com.ibm.bpws.model.Source;
import com.ibm.bpws.model.SwitchBlock;
import com.ibm.bpws.model.Target;
import com.ibm.bpws.model.Throw;
import com.ibm.bpws.model.To;
import com.ibm.bpws.model.Wait;
import com.ibm.bpws.model.While;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Validator will take a BPWSProcess object and determine whether or not it passes
 * validation.  If it doesn't, it will provide a list of reasons they were
 * invalid
 */

public class Validator {

  /**
   * Maps each model object (process, activity, handler, container, partner, correlation or
   * correlation set) to its List of message strings. Each validateBPWS call assigns a new HashMap
   * here, and keys go through the model classes' equals and hashCode.
   */
  private static Map validationErrors;
  /**
   * The process under validation, set before any check runs; the lookup helpers search its
   * partners, containers and correlation sets.
   */
  private static BPWSProcess process;
  /** Every activity of the process, for the link checks. */
  private static List activities;

  /**
   * True only when the container is non-null and equals an entry in the process's container list.
   * A null argument, a missing Containers element or a null list all give false, and the search is
   * a linear scan.
   */
  private static boolean isContainerDefined(Container container) {
    if (container != null) {
      Containers containers = process.getContainers();
      if (containers != null) {
        List containerList = containers.getContainers();
        if (containerList != null) {
          Iterator containerIterator = containerList.iterator();
          Container current;
          while (containerIterator.hasNext()) {
            current = (Container)containerIterator.next();
            if (current.equals(container)) {
              return true;
            }
          }
        }
      }
    }
    // didn't find it
    return false;
  }

  /**
   * Looks up a set by name among the process's correlation sets. setName must not be null because
   * equals is called on it, which validateCorrelation ensures by rejecting null and empty names
   * first; a set with a null name never matches.
   */
  private static boolean isCorrelationSetDefined(String setName) {
    CorrelationSets sets = process.getCorrelationSets();
    if ((sets != null) && (sets.getCorrelationSets() != null)) {
      Iterator setList = sets.getCorrelationSets().iterator();
      CorrelationSet set;
      while (setList.hasNext()) {
        set = (CorrelationSet)setList.next();
        if (setName.equals(set.getName())) {
          return true;
        }
      }
    }
    // didn't find it
    return false;
  }

  /**
   * A link is defined when a flow of the process declares it and it has both a source and a
   * target.
   */
  private static boolean isLinkDefined(Link link, Activity activity) {
    // The three flags are accumulated with |= over the whole activity list, so the order of
    // activities does not matter and one hit anywhere is enough.
    boolean declared = false, hasSource = false, hasTarget = false;
    Iterator i = activities.iterator();
    while (i.hasNext()) {
      Activity a = (Activity)i.next();
      // Declaration is tested with contains, that is with equals on the flow's link list, while
      // the two end checks below compare the Link object by identity.
      if (a instanceof Flow && ((Flow)a).getLinks() != null) {
        declared |= ((Flow)a).getLinks().getLinks().contains(link);
      }
      // For an activity reached from the process, that activity is itself in this list, so its own
      // source or target entry counts toward the flags; the declaring flow and the opposite end
      // must still be found.
      Iterator ends = a.getSources().iterator();
      while (ends.hasNext()) {
        hasSource |= ((Source)ends.next()).getLink() == link;
      }
      ends = a.getTargets().iterator();
      while (ends.hasNext()) {
        hasTarget |= ((Target)ends.next()).getLink() == link;
      }
    }
    // Example: link L is declared in a flow, activity A lists it as a source and B as a target, so
    // the check is true for both. Remove B's target entry and hasTarget stays false, so A's source
    // gets the undefined message.
    return declared && hasSource && hasTarget;
  }

  /**
   * Adds the activity and every activity nested in it to the list.
   */
  private static void addActivities(Activity activity, List list) {
    // Null children, such as a while or handler with no body, are skipped here so callers can pass
    // them in unchecked.
    if (activity == null) {
      return;
    }
    // The activity is added before its children, giving a depth-first, parent-first order.
    list.add(activity);
    // Children are gathered first and recursed afterwards, so each branch type only has to say
    // where its nested activities live.
    List children = new LinkedList();
    if (activity instanceof Sequence) {
      children.addAll(((Sequence)activity).getActivities());
    } else if (activity instanceof Flow) {
      children.addAll(((Flow)activity).getActivities());
    } else if (activity instanceof While) {
      children.add(((While)activity).getActivity());
    } else if (activity instanceof SwitchBlock) {
      Iterator cases = ((SwitchBlock)activity).getCaseClauses().iterator();
      while (cases.hasNext()) {
        children.add(((CaseClause)cases.next()).getActivity());
      }
      if (((SwitchBlock)activity).getOtherwise() != null) {
        children.add(((SwitchBlock)activity).getOtherwise().getActivity());
      }
    } else if (activity instanceof Pick) {
      Iterator branches = ((Pick)activity).getOnMessages().iterator();
      while (branches.hasNext()) {
        children.add(((OnMessage)branches.next()).getActivity());
      }
      branches = ((Pick)activity).getOnAlarms().iterator();
      while (branches.hasNext()) {
        children.add(((OnAlarm)branches.next()).getActivity());
      }
    } else if (activity instanceof Scope) {
      Scope scope = (Scope)activity;
      children.add(scope.getActivity());
      // A scope's fault and compensation handler bodies are added straight to the list, so they
      // come before the scope's own body.
      addHandlerActivities(scope.getFaultHandlers(), scope.getCompensationHandler(), list);
    } else if (activity instanceof Invoke) {
      // An invoke carries its own catch, catch-all and compensation handlers, and their bodies are
      // treated as ordinary children.
      Iterator catches = ((Invoke)activity).getCatchFaults().iterator();
      while (catches.hasNext()) {
        children.add(((CatchFault)catches.next()).getActivity());
      }
      if (((Invoke)activity).getCatchAll() != null) {
        children.add(((Invoke)activity).getCatchAll().getActivity());
      }
      if (((Invoke)activity).getCompensationHandler() != null) {
        children.add(((Invoke)activity).getCompensationHandler().getActivity());
      }
    }
    Iterator i = children.iterator();
    while (i.hasNext()) {
      addActivities((Activity)i.next(), list);
    }
  }

  /**
   * Adds the bodies of the given catch clauses, catch-all and compensation handler, each with its
   * nested activities. Either argument may be null; this is used for scopes and for the process
   * itself.
   */
  private static void addHandlerActivities(FaultHandlers faultHandlers,
                                           CompensationHandler compensationHandler, List list) {
    if (faultHandlers != null) {
      Iterator catches = faultHandlers.getCatchFaults().iterator();
      while (catches.hasNext()) {
        addActivities(((CatchFault)catches.next()).getActivity(), list);
      }
      if (faultHandlers.getCatchAll() != null) {
        addActivities(faultHandlers.getCatchAll().getActivity(), list);
      }
    }
    if (compensationHandler != null) {
      addActivities(compensationHandler.getActivity(), list);
    }
  }

  /**
   * An operation passes when it is a non-empty string; it is not looked up against any port type.
   */
  private static boolean isOperationValid(String operation) {
    return ((operation != null) && (operation.length() > 0));
  }

  /**
   * Same search as isContainerDefined over the process's partners: true only for a non-null
   * partner equal to a declared one.
   */
  private static boolean isPartnerDefined(Partner partner) {
    if (partner != null) {
      Partners partners = process.getPartners();
      if (partners != null) {
        List partnerList = partners.getPartners();
        if (partnerList != null) {
          Iterator partnerIterator = partnerList.iterator();
          Partner current;
          while (partnerIterator.hasNext()) {
            current = (Partner)partnerIterator.next();
            if (current.equals(partner)) {
              return true;
            }
          }
        }
      }
    }
    // didn't find it
    return false;
  }

  /**
   * Only presence is checked, so any non-null QName passes.
   */
  private static boolean isPortTypeValid(QName portType) {
    return (portType != null);
  }

  /**
   * Command-line entry point: expects exactly one argument, a file path, and exits with status 1
   * otherwise.
   */
  public static void main(String[] args) {
    if (args.length != 1) {
      System.err.println("Usage: " + Validator.class.getName() + 
                      " filename");
      System.exit(1);
    }
    URL url = null;
    try {
      // Builds a file-protocol URL with a null host directly from the argument; the parser then
      // reads the process from that URL.
      url = new URL("file", null, args[0]);
      BPWSProcess proc = BPWSParser.readBPWS(null, url);

      Map errorMap = validateBPWS(proc);
      List errors;
      int numErrors = 0;

      // HashMap.values() is never null, so in practice the empty check decides, and an empty map
      // means no object recorded any error.
      if (errorMap.values() == null
          || errorMap.values().size() == 0) {
        System.out.println("Validation complete, no errors found");
      } else {
        // Messages are printed grouped by the object that owns them, in the map's iteration order
        // rather than document order. numErrors counts individual messages, not objects.
        Iterator errorIterator = errorMap.values().iterator();
        Iterator errorListIterator;
        while (errorIterator.hasNext()) {
          // all values must be error lists
          errors = (List) errorIterator.next();
          errorListIterator = errors.iterator();
          while (errorListIterator.hasNext()) {
            System.out.println(errorListIterator.next());
            numErrors++;
          }
        }
        System.out.println("Validation complete, " + numErrors + " error(s) found");
      }
    } catch (MalformedURLException mue) {
      // A malformed path prints this message and a stack trace, and main then returns normally
      // without a non-zero exit status.
      System.out.println("Unable to parse URL " + url + ", received the following exception:");
      mue.printStackTrace();
    }
  }

  /**
   * Runs the link checks common to every activity, then hands the same errors list to the
   * validator for the activity's concrete type.
   */
  private static void validateActivity(Activity activity) {
    // An unnamed activity appears in messages with an empty name, e.g. "Activity  is a source of
    // an unspecified link".
    String name = "";
    if (activity.getName() != null) {
      name = activity.getName();
    }
    List errors = new LinkedList();

    // first, verify the links, if any
    List sources = activity.getSources();
    // A null sources list is tolerated; only a present list is walked.
    if (sources != null) {
      Iterator sourceList = sources.iterator();
      Source source;
      String linkName;
      while (sourceList.hasNext()) {
        source = (Source)sourceList.next();
        // Both checks can fire for one entry: a link with an empty name that no flow declares
        // yields both the unspecified and the undefined message.
        if ((source.getLink() == null) || (source.getLink().getName() == null) || (source.getLink().getName().length() == 0)) {
          errors.add("Activity " + name + " is a source of an unspecified link");
        }
        // Skipped for a null link, which the check above has already reported as unspecified.
        if ((source.getLink() != null) && (! isLinkDefined(source.getLink(), activity))) {
          linkName = "";
          if (source.getLink().getName() != null) {
            linkName = source.getLink().getName();
          }
          errors.add("Source link " + linkName + " in activity " + name + " is undefined");
        }
      }
    }
    // Targets get the same two checks as sources, with target wording in the messages.
    List targets = activity.getTargets();
    if (targets != null) {
      Iterator targetList = targets.iterator();
      Target target;
      String linkName;
      while (targetList.hasNext()) {
        target = (Target)targetList.next();
        if ((target.getLink() == null) || (target.getLink().getName() == null) || (target.getLink().getName().length() == 0)) {
          errors.add("Activity " + name + " is a target of an unspecified link");
        }
        if ((target.getLink() != null) && (! isLinkDefined(target.getLink(), activity))) {
          linkName = "";
          if (target.getLink().getName() != null) {
            linkName = target.getLink().getName();
          }
          errors.add("Target link " + linkName + " in activity " + name + " is undefined");
        }
      }
    }

    // now validate activity type specific part of the activity
    if (activity instanceof Receive) {
      // The first matching type wins. The validator it calls takes over the errors list, link
      // messages included, and stores it under the activity only if the list ends up non-empty.
      validateReceive((Receive)activity, errors, name);
    } else if (activity instanceof Invoke) {
      validateInvoke((Invoke)activity, errors, name);
    } else if (activity instanceof Reply) {
      validateReply((Reply)activity, errors, name);
    } else if (activity instanceof Assign) {
      validateAssign((Assign)activity, errors, name);
    } else if (activity instanceof Wait) {
      validateWait((Wait)activity, errors, name);
    } else if (activity instanceof SwitchBlock) {
      validateSwitch((SwitchBlock)activity, errors, name);
    } else if (activity instanceof Pick) {
      validatePick((Pick)activity, errors, name);
    } else if (activity instanceof Scope) {
      validateScope((Scope)activity, errors, name);
    } else if (activity instanceof Sequence) {
      validateSequence((Sequence)activity, errors, name);
    } else if (activity instanceof Flow) {
      validateFlow((Flow)activity, errors, name);
    } else if (activity instanceof While) {
      validateWhile((While)activity, errors, name);
    } else if (activity instanceof Throw) {
      validateThrow((Throw)activity, errors, name);
    }
  }

  /**
   * Requires at least one copy clause and checks that each copy's from and to refer to declared
   * containers or partners.
   */
  private static void validateAssign(Assign assign, List errors,
                                     String name) {
    List copies = assign.getCopies();
    // An empty copy list is reported, and the loop below then has nothing to do.
    if (copies.size() == 0) {
      errors.add("Assign activity " + name + " must have at least one copy clause");
    }
    Iterator copyList = copies.iterator();
    Copy copy;
    From from;
    To to;
    while (copyList.hasNext()) {
      copy = (Copy)copyList.next();
      from = copy.getFrom();
      if (from == null) {
        errors.add("Copy clause in assign activity " + name + " does not specify source (the required 'from' element is absent)");
      } else {
        // The container takes priority: a partner is looked at only when no container is given,
        // and a from with neither is accepted without error.
        if (from.getContainer() != null) {
          if (! isContainerDefined(from.getContainer())) {
            errors.add("Container " + from.getContainer().getName() + " specified in copy clause of assign activity " + name + " is not defined");
          }
        } else if (from.getPartner() != null) {
          if (! isPartnerDefined(from.getPartner())) {
            errors.add("Partner " + from.getPartner().getName() + " specified in copy clause of assign activity " + name + " is not defined");
          }
          // A partner source also needs a service reference that is exactly "myRole" or
          // "partnerRole"; the comparison is case-sensitive, so "MyRole" is reported as invalid.
          if (from.getServiceReference() == null) {
            errors.add("Must have service reference specified with partner in definition of from element of assign activity " + name);
          } else if ((! from.getServiceReference().equals("myRole")) &&
                     (! from.getServiceReference().equals("partnerRole"))) {
            errors.add("Invalid service reference specified in definition of from element of assign activity " + name);
          }
        }
      }
      to = copy.getTo();
      if (to == null) {
        errors.add("Copy clause of assign activity " + name + " does not specify destination (the required 'to' element is absent)");
      } else {
        // The destination follows the same container-then-partner order but has no
        // service-reference rule.
        if (to.getContainer() != null) {
          if (! isContainerDefined(to.getContainer())) {
            errors.add("Container " + to.getContainer().getName() + " specified in copy clause of assign activity " + name + " is not defined");
          }
        } else if (to.getPartner() != null) {
          if (! isPartnerDefined(to.getPartner())) {
            errors.add("Partner " + to.getPartner().getName() + " specified in copy clause of assign activity " + name + " is not defined");
          }
        }
      }
    }
    // Stored under the assign object, so all copy problems for one assign appear together in a
    // single entry.
    if (errors.size() > 0) {
      validationErrors.put(assign, errors);
    }
  }

  /**
   * Resets all shared state and builds the flat activity list before any check, because the link
   * checks in validateActivity search that list. The main activity tree is added first, then the
   * process-level handler bodies. Returns the map of problems, which is empty when nothing failed;
   * a later call assigns a fresh map to the field rather than clearing this one.
   */
  public static synchronized Map validateBPWS(BPWSProcess process) {
    validationErrors = new HashMap();
    Validator.process = process;
    activities = new LinkedList();
    addActivities(process.getActivity(), activities);
    addHandlerActivities(process.getFaultHandlers(), process.getCompensationHandler(), activities);
    validateProcess();
    return validationErrors;
  }

  /**
   * A missing body is recorded under the handler itself; otherwise the body is validated and its
   * problems are keyed by that activity instead.
   */
  private static void validateCatchAll(CatchAll catchAll) {
    if (catchAll.getActivity() == null) {
      List errors = new LinkedList();
      errors.add("Catch all must contain an activity");
      if (errors.size() > 0) {
        validationErrors.put(catchAll, errors);
      }
    } else {
      validateActivity(catchAll.getActivity());
    }
  }

  /**
   * Same rule as validateCatchAll, keyed by the catch element when it has no body.
   */
  private static void validateCatchFault(CatchFault catchFault) {
    if (catchFault.getActivity() == null) {
      List errors = new LinkedList();
      errors.add("Catch must contain an activity");
      if (errors.size() > 0) {
        validationErrors.put(catchFault, errors);
      }
    } else {
      validateActivity(catchFault.getActivity());
    }
  }

  /**
   * Same pattern for the compensation handlers of the process, scopes and invokes.
   */
  private static void validateCompensationHandler(CompensationHandler compensationHandler) {
    if (compensationHandler.getActivity() == null) {
      List errors = new LinkedList();
      errors.add("Compensation handler must contain an activity");
      if (errors.size() > 0) {
        validationErrors.put(compensationHandler, errors);
      }
    } else {
      validateActivity(compensationHandler.getActivity());
    }
  }

  /**
   * Only the name is checked: a null or empty name is an error keyed by the container.
   */
  private static void validateContainer(Container container) {
    if ((container.getName() == null) || (container.getName().length() == 0)) {
      List errors = new LinkedList();
      errors.add("Process defined an unnamed container");
      if (errors.size() > 0) {
        validationErrors.put(container, errors);
      }
    }
  }

  /**
   * Errors are keyed by the correlation, not by the activity that holds it, so they show up as
   * separate entries. The set lookup runs only once a non-empty set name is known, since
   * isCorrelationSetDefined calls equals on it.
   */
  private static void validateCorrelation(Correlation correlation) {
    List errors = new LinkedList();
    if ((correlation.getSet() == null) || (correlation.getSet().length() == 0)) {
      errors.add("Correlation must belong to a set");
    } else if (! isCorrelationSetDefined(correlation.getSet())) {
      errors.add("Correlation set " + correlation.getSet() + " is undefined");
    }
    if (errors.size() > 0) {
      validationErrors.put(correlation, errors);
    }
  }

  /**
   * Needs both a non-empty name and a non-empty property list, and both problems can be reported
   * together.
   */
  private static void validateCorrelationSet(CorrelationSet correlationSet) {
    List errors = new LinkedList();
    if ((correlationSet.getName() == null) || (correlationSet.getName().length() == 0)) {
      errors.add("Correlation set must be named");
    }
    if ((correlationSet.getProperties() == null) || (correlationSet.getProperties().size() == 0)) {
      errors.add("Correlation set must contain at least one property");
    }
    if (errors.size() > 0) {
      validationErrors.put(correlationSet, errors);
    }
  }

  /**
   * Children are validated before the flow's own checks, each recording under its own key. Links
   * declared here are checked only for names; whether they have both ends is checked from the
   * activities that use them.
   */
  private static void validateFlow(Flow flow, List errors, String name) {
    if ((flow.getActivities() == null) || (flow.getActivities().size() == 0)) {
      errors.add("Flow activity " + name + " does not contain any activities");
    } else {
      Iterator activities = flow.getActivities().iterator();
      Activity activity;
      while (activities.hasNext()) {
        activity = (Activity)activities.next();
        validateActivity(activity);
      }
    }
    if ((flow.getLinks() != null) && (flow.getLinks().getLinks() != null)) {
      Iterator links = flow.getLinks().getLinks().iterator();
      Link link;
      while (links.hasNext()) {
        link = (Link)links.next();
        if ((link.getName() == null) || (link.getName().length() == 0)) {
          errors.add("Flow activity " + name + " has an unnamed link");
        }
      }
    }
    if (errors.size() > 0) {
      validationErrors.put(flow, errors);
    }
  }

  /**
   * Checks the partner, port type, operation and input container, then the correlations and the
   * inline catch and compensation handlers.
   */
  private static void validateInvoke(Invoke invoke, List errors, String name) {
    if (! isPartnerDefined(invoke.getPartner())) {
      errors.add("Invoke activity " + name + " does not specify a valid partner");
    }
    if (! isPortTypeValid(invoke.getPortType())) {
      errors.add("Invoke activity " + name + " does not specify a valid port type");
    }
    if (! isOperationValid(invoke.getOperation())) {
      errors.add("Invoke activity " + name + " does not specify a valid  operation");
    }
    // A null input container fails, since isContainerDefined returns false for null.
    if (! isContainerDefined(invoke.getInputContainer())) {
      errors.add("Invoke activity " + name + " does not specify a valid input container");
    }
    Correlations correlations = invoke.getCorrelations();
    if ((correlations != null) && (correlations.getCorrelations() != null)) {
      // A correlations element that is present but holds an empty list is an error; otherwise each
      // correlation is validated and recorded under its own key.
      if (correlations.getCorrelations().size() == 0) {
        errors.add("Invoke activity " + name + " has correlations tag with no correlation defined");
      } else {
        Iterator correlationList = correlations.getCorrelations().iterator();
        Correlation correlation;
        while (correlationList.hasNext()) {
          correlation = (Correlation)correlationList.next();
          validateCorrelation(correlation);
        }
      }
    }
    // The catch clause and compensation handler bodies are validated here; the same bodies were
    // also put into the activity list so their links can be resolved.
    List catchFaultList = invoke.getCatchFaults();
    if (catchFaultList != null) {
      Iterator catchFaultIterator = catchFaultList.iterator();
      CatchFault catchFault;
      while (catchFaultIterator.hasNext()) {
        catchFault = (CatchFault)catchFaultIterator.next();
        validateCatchFault(catchFault);
      }
    }
    CompensationHandler compensationHandler = invoke.getCompensationHandler();
    if (compensationHandler != null) {
      validateCompensationHandler(compensationHandler);
    }
    if (errors.size() > 0) {
      validationErrors.put(invoke, errors);
    }
  }

  /**
   * Both a name and a service link type are required. With a null name the second message uses a
   * generic wording, while an empty name gives both messages with a blank where the name would go.
   */
  private static void validatePartner(Partner partner) {
    List errors = new LinkedList();
    if ((partner.getName() == null) || (partner.getName().length() == 0)) {
      errors.add("Process defines an unnamed partner");
    }
    if (partner.getServiceLinkType() == null) {
      if (partner.getName() != null) {
        errors.add("Partner " + partner.getName() + "  has no a service link type");
      } else {
        errors.add("Process defines a partner without a service link type");
      }
    }
    if (errors.size() > 0) {
      validationErrors.put(partner, errors);
    }
  }

  /**
   * At least one onMessage is required; each is checked like a receive, and its body is validated
   * recursively.
   */
  private static void validatePick(Pick pick, List errors, String name) {
    if ((pick.getOnMessages() == null) || (pick.getOnMessages().size() == 0)) {
      errors.add("Pick activity " + name + " must contain at least one 'onMessage' clause");
    } else {
      Iterator onMessages = pick.getOnMessages().iterator();
      OnMessage onMessage;
      Correlations correlations;
      Iterator correlationList;
      Correlation correlation;
      while (onMessages.hasNext()) {
        onMessage = (OnMessage)onMessages.next();
        if (! isPartnerDefined(onMessage.getPartner())) {
          errors.add("OnMessage clause in pick activity " + name + " does not specify a valid partner");
        }
        if (! isPortTypeValid(onMessage.getPortType())) {
          errors.add("OnMessage clause in pick activity " + name + " does not specify a valid port type");
        }
        if (! isOperationValid(onMessage.getOperation())) {
          errors.add("OnMessage clause in pick activity " + name + " does not specify a valid operation");
        }
        if (! isContainerDefined(onMessage.getContainer())) {
          errors.add("OnMessage clause in pick activity " + name + " does not specify a valid container");
        }
        correlations = onMessage.getCorrelations();
        if ((correlations != null) && (correlations.getCorrelations() != null)) {
          if (correlations.getCorrelations().size() == 0) {
            errors.add("OnMessage clause in pick activity " + name + " has correlations tag with no correlation defined");
          } else {
            correlationList = correlations.getCorrelations().iterator();
            while (correlationList.hasNext()) {
              correlation = (Correlation)correlationList.next();
              validateCorrelation(correlation);
            }
          }
        }
        if (onMessage.getActivity() == null) {
          errors.add("OnMessage clause in pick activity " + name + " does not have any activity");
        } else {
          validateActivity(onMessage.getActivity());
        }
      }
      // onAlarm clauses are examined only inside this branch, so a pick with no onMessage gets
      // just the single missing-onMessage error.
      if (pick.getOnAlarms() != null) {
        Iterator onAlarms = pick.getOnAlarms().iterator();
        OnAlarm onAlarm;
        while (onAlarms.hasNext()) {
          onAlarm = (OnAlarm)onAlarms.next();
          // Either a for or an until expression is enough, and both together are accepted; only
          // emptiness is checked, not the expression text.
          if (((onAlarm.getForExpr() == null) || (onAlarm.getForExpr().length() == 0)) &&
              ((onAlarm.getUntil() == null) || (onAlarm.getUntil().length() == 0))) {
            errors.add("OnAlarm clause in pick activity " + name + " must specify a for expression or an until expression");
          }
          if (onAlarm.getActivity() == null) {
            errors.add("OnAlarm clause in pick activity " + name + " does not have any activity");
          } else {
            validateActivity(onAlarm.getActivity());
          }
        }
      }
    }
    if (errors.size() > 0) {
      validationErrors.put(pick, errors);
    }
  }

  /**
   * Runs the process-level checks in a fixed order: header attributes, declared partners and
   * containers, process handlers, correlation sets, then the main activity tree. Only header,
   * handler-presence and missing-activity problems go under the process key; each declared item
   * records its own.
   */
  private static void validateProcess() {
    List errors = new LinkedList();
    if ((process.getTargetNamespace() == null) || (process.getTargetNamespace().length() == 0)) {
      errors.add("Process must have a declared target namespace");
    }
    if ((process.getName() == null) || (process.getName().length() == 0)) {
      errors.add("Process must have a name");
    }
    Partners partners = process.getPartners();
    if (partners != null) {
      List partnerList = partners.getPartners();
      if (partnerList != null) {
        Iterator partnerIterator = partnerList.iterator();
        Partner partner;
        while (partnerIterator.hasNext()) {
          partner = (Partner)partnerIterator.next();
          validatePartner(partner);
        }
      }
    }
    Containers containers = process.getContainers();
    if (containers != null) {
      List containerList = containers.getContainers();
      if (containerList != null) {
        Iterator containerIterator = containerList.iterator();
        Container container;
        while (containerIterator.hasNext()) {
          container = (Container)containerIterator.next();
          validateContainer(container);
        }
      }
    }
    // A faultHandlers element, if present, must hold at least one catch or a catch-all; an absent
    // element is fine.
    FaultHandlers faultHandlers = process.getFaultHandlers();
    if (faultHandlers != null) {
      if (((faultHandlers.getCatchFaults() == null) || (faultHandlers.getCatchFaults().size() == 0)) &&
          (faultHandlers.getCatchAll() == null)) {
        errors.add("Process must have at least one fault handler or default handler defined");
      }
      List catchFaultList = faultHandlers.getCatchFaults();
      if (catchFaultList != null) {
        Iterator catchFaultIterator = catchFaultList.iterator();
        CatchFault catchFault;
        while (catchFaultIterator.hasNext()) {
          catchFault = (CatchFault)catchFaultIterator.next();
          validateCatchFault(catchFault);
        }
      }
      CatchAll catchAll = faultHandlers.getCatchAll();
      if (catchAll != null) {
        validateCatchAll(catchAll);
      }
    }
    if (process.getCompensationHandler() != null) {
      validateCompensationHandler(process.getCompensationHandler());
    }
    CorrelationSets correlationSets = process.getCorrelationSets();
    if (correlationSets != null) {
      List correlationSetList = correlationSets.getCorrelationSets();
      if (correlationSetList != null) {
        Iterator correlationSetIterator = correlationSetList.iterator();
        CorrelationSet correlationSet;
        while (correlationSetIterator.hasNext()) {
          correlationSet = (CorrelationSet)correlationSetIterator.next();
          validateCorrelationSet(correlationSet);
        }
      }
    }

    // The whole activity tree is reached from here through the recursion in validateActivity and
    // the per-type validators.
    if (process.getActivity() == null) {
      errors.add("Process must contain an activity");
    } else {
      validateActivity(process.getActivity());
    }

    if (errors.size() > 0) {
      validationErrors.put(process, errors);
    }
  }

  /**
   * Applies the same partner, port type, operation, container and correlation checks as invoke; a
   * receive has no nested activities to recurse into.
   */
  private static void validateReceive(Receive receive, List errors, String name) {
    if (! isPartnerDefined(receive.getPartner())) {
      errors.add("Receive activity " + name + " does not specify a valid partner");
    }
    if (! isPortTypeValid(receive.getPortType())) {
      errors.add("Receive activity " + name + " does not specify a valid port type");
    }
    if (! isOperationValid(receive.getOperation())) {
      errors.add("Receive activity " + name + " does not specify a valid operation");
    }
    if (! isContainerDefined(receive.getContainer())) {
      errors.add("Receive activity " + name + " does not specify a valid container");
    }
    Correlations correlations = receive.getCorrelations();
    if ((correlations != null) && (correlations.getCorrelations() != null)) {
      if (correlations.getCorrelations().size() == 0) {
        errors.add("Receive activity " + name + " has correlations tag with no correlation defined");
      } else {
        Iterator correlationList = correlations.getCorrelations().iterator();
        Correlation correlation;
        while (correlationList.hasNext()) {
          correlation = (Correlation)correlationList.next();
          validateCorrelation(correlation);
        }
      }
    }
    if (errors.size() > 0) {
      validationErrors.put(receive, errors);
    }
  }

  /**
   * Mirrors validateReceive for reply activities, with reply wording in the messages.
   */
  private static void validateReply(Reply reply, List errors, String name) {
    if (! isPartnerDefined(reply.getPartner())) {
      errors.add("Reply activity " + name + " does not specify a valid partner");
    }
    if (! isPortTypeValid(reply.getPortType())) {
      errors.add("Reply activity " + name + " does not specify a valid port type");
    }
    if (! isOperationValid(reply.getOperation())) {
      errors.add("Reply activity " + name + " does not specify a valid operation");
    }
    if (! isContainerDefined(reply.getContainer())) {
      errors.add("Reply activity " + name + " does not specify a valid container");
    }
    Correlations correlations = reply.getCorrelations();
    if ((correlations != null) && (correlations.getCorrelations() != null)) {
      if (correlations.getCorrelations().size() == 0) {
        errors.add("Reply activity " + name + " has correlations tag with no correlation defined");
      } else {
        Iterator correlationList = correlations.getCorrelations().iterator();
        Correlation correlation;
        while (correlationList.hasNext()) {
          correlation = (Correlation)correlationList.next();
          validateCorrelation(correlation);
        }
      }
    }
    if (errors.size() > 0) {
      validationErrors.put(reply, errors);
    }
  }

  /**
   * The body is validated first; then the container-access flag must be set, and any faultHandlers
   * element must hold at least one catch or catch-all, as at process level.
   */
  private static void validateScope(Scope scope, List errors, String name) {
    if (scope.getActivity() != null) {
      validateActivity(scope.getActivity());
    } else {
      errors.add("Scope activity " + name + "does not contain any activity");
    }
    // Only null fails here; any value that is set is accepted.
    if (scope.getContainerAccessSerializable() == null) {
      errors.add("Scope activity " + name + " does not specify container access serialzable");
    }
    FaultHandlers faultHandlers = scope.getFaultHandlers();
    if (faultHandlers != null) {
      if (((faultHandlers.getCatchFaults() == null) || (faultHandlers.getCatchFaults().size() == 0)) &&
          (faultHandlers.getCatchAll() == null)) {
        errors.add("Scope must have at least one fault handler or default handler defined");
      }
      List catchFaultList = faultHandlers.getCatchFaults();
      if (catchFaultList != null) {
        Iterator catchFaultIterator = catchFaultList.iterator();
        CatchFault catchFault;
        while (catchFaultIterator.hasNext()) {
          catchFault = (CatchFault)catchFaultIterator.next();
          validateCatchFault(catchFault);
        }
      }
      CatchAll catchAll = faultHandlers.getCatchAll();
      if (catchAll != null) {
        validateCatchAll(catchAll);
      }
    }
    if (scope.getCompensationHandler() != null) {
      validateCompensationHandler(scope.getCompensationHandler());
    }
    if (errors.size() > 0) {
      validationErrors.put(scope, errors);
    }
  }

  /**
   * A sequence must hold at least one child; each child is validated and records its problems
   * under its own key.
   */
  private static void validateSequence(Sequence sequence, List errors, String name) {
    if ((sequence.getActivities() == null) || (sequence.getActivities().size() == 0)) {
      errors.add("Sequence activity " + name + " must contain at least one activity");
    } else {
      Iterator activities = sequence.getActivities().iterator();
      Activity activity;
      while (activities.hasNext()) {
        activity = (Activity)activities.next();
        validateActivity(activity);
      }
    }
    if (errors.size() > 0) {
      validationErrors.put(sequence, errors);
    }
  }

  /**
   * Needs at least one case clause, each with a non-empty condition and a body. The otherwise
   * clause is optional but must have a body if present.
   */
  private static void validateSwitch(SwitchBlock switchBlock, List errors, String name) {
    if ((switchBlock.getCaseClauses() == null) || (switchBlock.getCaseClauses().size() == 0)) {
      errors.add("Switch activity " + name + " must contain at least one case clause");
    } else {
      Iterator caseClauses = switchBlock.getCaseClauses().iterator();
      CaseClause caseClause;
      while (caseClauses.hasNext()) {
        caseClause = (CaseClause)caseClauses.next();
        if ((caseClause.getCondition() == null) || (caseClause.getCondition().length() == 0)) {
          errors.add("Case clause of switch " + name + " is does not have a condition");
        }
        if (caseClause.getActivity() == null) {
          errors.add("Case clause of switch " + name + " is does not have an activity");
        } else {
          validateActivity(caseClause.getActivity());
        }
      }
    }
    if (switchBlock.getOtherwise() != null) {
      if (switchBlock.getOtherwise().getActivity() == null) {
        errors.add("Otherwise clause of switch " + name + " is does not have an activity");
      } else {
        validateActivity(switchBlock.getOtherwise().getActivity());
      }
    }
    if (errors.size() > 0) {
      validationErrors.put(switchBlock, errors);
    }
  }

  /**
   * Only a null fault name is rejected.
   */
  private static void validateThrow(Throw throwActivity, List errors, String name) {
    if (throwActivity.getFaultName() == null) {
      errors.add("Throw activity " + name + " does not have a fault name specified");
    }
    if (errors.size() > 0) {
      validationErrors.put(throwActivity, errors);
    }
  }

  /**
   * Either a for or an until expression must be non-empty, the same rule as for onAlarm.
   */
  private static void validateWait(Wait wait, List errors, String name) {
    if (((wait.getForExpr() == null) || (wait.getForExpr().length() == 0)) &&
        ((wait.getUntil() == null) || (wait.getUntil().length() == 0))) {
      errors.add("Wait activity " + name + " must specify a for expression or an until expression");
    }
    if (errors.size() > 0) {
      validationErrors.put(wait, errors);
    }
  }

  /**
   * Needs both a body and a non-empty condition; the condition text itself is not parsed.
   */
  private static void validateWhile(While whileActivity, List errors, String name) {
    if (whileActivity.getActivity() != null) {
      validateActivity(whileActivity.getActivity());
    } else {
      errors.add("While activity " + name + " does not contain any activity");
    }
    if ((whileActivity.getCondition() == null) || (whileActivity.getCondition().length() == 0)) {
      errors.add("While activity " + name + " does not specify a condition");
    }
    if (errors.size() > 0) {
      validationErrors.put(whileActivity, errors);
    }
  }
}
