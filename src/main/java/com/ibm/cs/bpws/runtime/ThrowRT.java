/*
 * Raises a fault. go looks up the named container, takes its message as the fault data, and fires
 * a FaultEvent carrying the fault name and that message. The activity never calls complete itself;
 * what happens next is up to whoever handles the fault event.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.runtime.events.FaultEvent;
import com.ibm.wsif.WSIFMessage;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

/**
 * ThrowRT implements the "throw" activity.
 */
public class ThrowRT extends ActivityRT implements Serializable {
	static Logger baseLogger = Logger.getLogger("bpws.runtime.flow.base");

	protected QName faultName;
	/**
	 * May name no container that getContainer can find, in which case the fault carries no
	 * message.
	 */
	protected String containerName;

	public ThrowRT(
		String name,
		ScopeRT scope,
		ActivityRT parentActivity,
		QName faultName,
		String containerName) {
		super(name, scope, parentActivity);
		this.faultName = faultName;
		this.containerName = containerName;
	}

	public int getType() {
		return TYPE_THROW;
	}

	public void go() throws BPWSRuntimeException {
		baseLogger.debug("Throw " + name + " is running");
		ContainerRT container = getContainer(containerName);
		WSIFMessage faultMsg =
			(container == null) ? null : container.getMessage();
		FaultEvent fault = new FaultEvent(this, faultName, faultMsg);
		fireFaultEvent(fault);
	}
}
