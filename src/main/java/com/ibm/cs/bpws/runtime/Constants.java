/*
 * Holds runtime-wide constants: fault QNames that share one namespace, a name prefix, and a
 * working directory.
 */
package com.ibm.cs.bpws.runtime;

import java.io.File;

import javax.xml.namespace.QName;

public class Constants {
	private static int counter=-1;

	/**
	 * All four fault QNames use this namespace, so a fault is matched on both this URI and its
	 * local name.
	 */
	public static final String BPWS_NAMESPACE = "http://schemas.xmlsoap.org/ws-bp/xpath";
	public static final QName JOIN_FAULT_QNAME = new QName(BPWS_NAMESPACE, "joinFailure");
	public static final QName CONFLICTING_RECEIVE_FAULT_QNAME = new QName(BPWS_NAMESPACE, "conflictingReceiveFault");
	public static final QName CONFLICTING_REQUEST_FAULT_QNAME = new QName(BPWS_NAMESPACE, "conflictingRequestFault");
	public static final QName SELECTION_FAILURE_FAULT_QNAME = new QName(BPWS_NAMESPACE, "selectionFailure");
	public static final String CONTAINER_BKP_PREFIX = "scope_";
	
	/**
	 * A relative "." path is resolved against the JVM's working directory whenever it is used.
	 */
	public static final File TEMP_DIR = new File(".");
	
	public Constants() {
		super();

	}

}
