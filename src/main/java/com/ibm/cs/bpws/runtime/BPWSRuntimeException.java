/*
 * Unchecked exception used throughout the runtime; it can carry a wrapped exception, kept in its
 * own field apart from the standard cause, and an optional fault name that AssignRT turns into a
 * fault event.
 */
package com.ibm.cs.bpws.runtime;

import java.io.Serializable;

import javax.xml.namespace.QName;

public class BPWSRuntimeException extends RuntimeException implements Serializable {
	Throwable targetException;
	private QName faultQName = null;

	public BPWSRuntimeException(String msg) {
		super(msg);
	}
	public BPWSRuntimeException(String msg, Throwable targetException) {
		super(msg);
		this.targetException = targetException;
	}

	public QName getFaultQName() {
		return faultQName;
	}

	public Throwable getTargetException() {
		return targetException;
	}

	public void setFaultQName(QName name) {
		faultQName = name;
	}

}
