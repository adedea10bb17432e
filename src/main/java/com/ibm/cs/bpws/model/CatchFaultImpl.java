/*
 * A fault handler entry that keeps a qualified fault name, a fault container and a body activity;
 * all three start null and are stored as given.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.CatchFault;
import com.ibm.bpws.model.Container;

import javax.xml.namespace.QName;

public class CatchFaultImpl implements CatchFault {
	
	protected Container faultContainer = null;
	/**
	 * A QName keeps the namespace and local part apart, so two faults with the same local name in
	 * different namespaces stay distinct.
	 */
	protected QName faultName = null;
	protected Activity activity = null;

	public Activity getActivity() {
		return activity;
	}
	
	public Container getFaultContainer() {
		return faultContainer;
	}

	public QName getFaultName() {
		return faultName;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void setFaultContainer(Container faultContainer) {
		this.faultContainer = faultContainer;
	}
	
	public void setFaultName(QName faultName) {
		this.faultName = faultName;
	}
	

}
