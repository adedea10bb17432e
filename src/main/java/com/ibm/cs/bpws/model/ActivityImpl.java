/*
 * Holds the attributes and link endpoints shared by every activity kind; the concrete activity
 * classes here extend it and add their own children. Values are stored as given, with no checking,
 * and the three lists start empty and only grow through the add methods.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.extensions.ExtensibilityElement;
import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.Source;
import com.ibm.bpws.model.Target;

import java.util.List;
import java.util.Vector;

public class ActivityImpl implements Activity {

	protected String joinCondition = null;
	protected String name = null;
	/**
	 * A Boolean rather than a boolean, so null can mark an attribute that was never set; unboxing
	 * it while it is null throws NullPointerException.
	 */
	protected Boolean suppressJoinFailure = null;
	protected List sources = new Vector();
	protected List targets = new Vector();
	protected List extensibilityElements = new Vector();

	public ActivityImpl() {
		
	}

	public void addExtensibilityElement(ExtensibilityElement extensibilityElement) {
		extensibilityElements.add(extensibilityElement);
	}

	public void addSource(Source source) {
		sources.add(source);
	}

	public void addTarget(Target target) {
		targets.add(target);
	}

	public List getExtensibilityElements() {
		return extensibilityElements;
	}

	public String getJoinCondition() {
		return joinCondition;
	}

	public String getName() {
		return name;
	}

	public List getSources() {
		return sources;
	}

	public Boolean getSuppressJoinFailure() {
		return suppressJoinFailure;
	}

	public List getTargets() {
		return targets;
	}

	public void setJoinCondition(String joinCondition) {
		this.joinCondition = joinCondition;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSuppressJoinFailure(Boolean suppressJoinFailure) {
		this.suppressJoinFailure = suppressJoinFailure;
	}

}
