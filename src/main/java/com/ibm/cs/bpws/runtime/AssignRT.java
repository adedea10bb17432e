/*
 * Runs an assign activity in two phases: go asks the process runtime for the value of each copy,
 * and each answer comes back later through setValue, keyed by an AssignInfo that carries the copy
 * and the iteration it was requested in. Answers are stored in copyValueTable and counted, and
 * when the count reaches the number of copies, complete writes each stored value into its target
 * container before finishing the activity. Answers that arrive while the activity is not running,
 * or whose iteration differs from the current one, are ignored.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.Assign;
import com.ibm.bpws.model.Copy;
import com.ibm.bpws.model.From;
import com.ibm.bpws.model.To;
import com.ibm.cs.bpws.runtime.events.FaultEvent;
import com.ibm.jrom.JROMValue;
import com.ibm.wsif.WSIFJROMPart;
import com.ibm.wsif.WSIFMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AssignRT extends ActivityRT implements Serializable {
	static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");
	static Logger baseLogger = Logger.getLogger("bpws.runtime.flow.base");

	/**
	 * Counts values received in the current run; setValue calls complete when it equals
	 * copies.size().
	 */
	int numCopiesProcessed = 0;
	/**
	 * Incremented by each go and stamped into every AssignInfo; resetState sets it back to 0.
	 */
	int numIterations = 0;

	/**
	 * The Copy model objects, set by setActivityModel or setCopies; they must be set before go
	 * runs.
	 */
	List copies;
	BPWSProcessRT bpwsProcessRT;
	/**
	 * Maps each Copy to the AssignInfo holding its received value; complete reads the entries back
	 * in the order of copies.
	 */
	Map copyValueTable = new HashMap();

	public AssignRT(String name, ScopeRT scope, ActivityRT parentActivity, BPWSProcessRT bpwsProcessRT) {
		super(name, scope, parentActivity);
		this.bpwsProcessRT = bpwsProcessRT;

	}

	/**
	 * The target container is looked up by the name on the To element. A JROMValue replaces one
	 * named part of the container's message, a WSIFMessage replaces the whole message, and a value
	 * of any other type leaves the container unchanged.
	 */
	public void complete() throws BPWSRuntimeException {
		runtimeLogger.debug("assign " + name + " completing and setting all values");

		Iterator copiesIter = copies.iterator();
		while (copiesIter.hasNext()) {
			AssignInfo info = (AssignInfo) copyValueTable.get(copiesIter.next());
			To to = info.copy.getTo();

			Object value = info.value;
			ContainerRT toContainer = getContainer(to.getContainer().getName());
			if (value instanceof JROMValue) {
				JROMValue val = (JROMValue) value;
				((JROMValue) value).setNameLocalPart(to.getPart());

				WSIFMessage containerMessage = toContainer.getMessage();

				WSIFJROMPart part = new WSIFJROMPart(val);
				containerMessage.setPart(to.getPart(), part);

			} else if (value instanceof WSIFMessage) {
				toContainer.setMessage((WSIFMessage) value);
			}

		}

		runtimeLogger.debug("assign " + name + " completing");

		// The activity finishes only after all containers have been written.
		super.complete();
	}
	public int getType() {
		return TYPE_ASSIGN;
	}

	public void go() throws BPWSRuntimeException {
		super.go();
		baseLogger.debug("Assign " + name + " is running");
		// counts the iterations of this assign so stale values can be ignored
		numIterations++;

		Iterator copiesIter = copies.iterator();
		while (copiesIter.hasNext()) {
			Copy copy = (Copy) copiesIter.next();
			From from = copy.getFrom();
			To to = copy.getTo();

			// The value arrives later as an event on the process thread and is handed to setValue
			// with this same AssignInfo.
			bpwsProcessRT.getValueToAssign(new AssignInfo(copy, numIterations), from, to, this);
		}

	}

	public void resetState() {
		super.resetState();
		numCopiesProcessed = 0;
		numIterations = 0;

		copyValueTable.clear();
	}

	public void setActivityModel(Activity model) {
		super.setActivityModel(model);
		copies = ((Assign) model).getCopies();
	}

	public void setCopies(List copies) {
		this.copies = copies;
	}

	/**
	 * An Exception value ends the assign: a BPWSRuntimeException becomes a fault event with its
	 * fault name, and any other exception is wrapped and thrown.
	 */
	public void setValue(Object clientData, Object value) throws BPWSRuntimeException {
		AssignInfo info = (AssignInfo) clientData;
		if (status != STATUS_RUNNING || info.numIterations != numIterations) {
			return;
		}

		if (value instanceof Exception) {
			if (!(value instanceof BPWSRuntimeException)) {
				throw new BPWSRuntimeException("Assignment could not be completed ", (Exception) value);
			}

			BPWSRuntimeException exc = (BPWSRuntimeException) value;
			fireFaultEvent(new FaultEvent(this, exc.getFaultQName(), null));
		} else {
			info.value = value;
			copyValueTable.put(info.copy, info);
			numCopiesProcessed++;

			// With two copies, the second stored value makes the count 2 and completes the assign.
			if (numCopiesProcessed == copies.size()) {
				complete();
			}
		}
	}

	public class AssignInfo {
		Copy copy;
		Object value;
		int numIterations = 0;
		public AssignInfo(Copy copy, int numIterations) {
			this.copy = copy;
			this.numIterations = numIterations;
		}
	}

}
