package com.ibm.cs.bpws.runtime.bus;

import com.ibm.bpws.model.From;
import com.ibm.bpws.model.To;
import com.ibm.cs.bpws.runtime.AssignRT;
import com.ibm.cs.bpws.util.xpath.XPathFunctions;
import com.ibm.wsgw.WSGWException;
import com.ibm.wsgw.WSGWUtils;
import com.ibm.wsgw.WSGateway;
import com.ibm.wsif.WSIFMessage;
import com.ibm.wsif.WSIFPartRepresentation;
import com.ibm.wsif.WSIFRequest;
import com.ibm.wsif.WSIFResponse;
import com.ibm.wsif.util.WSIFDefaultMessage;

import java.util.LinkedList;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

/**
 * BPWSBus processes queued invoke and assign requests on a pool of
 * worker threads.
 */

public class BPWSBus implements Runnable {
	static Logger busLogger = Logger.getLogger("bpws.runtime.bus");

	/**
	 * Guarded by its own monitor. Producers append and notifyAll, and workers take from the head,
	 * so requests start in FIFO order.
	 */
	LinkedList requestQueue = new LinkedList();
	Thread[] workers;
	volatile boolean completed = false;
	WSGateway gateway;

	/**
	 * Constructor for BPWSBus; starts the worker threads.
	 * @param nThreads number of worker threads
	 */
	public BPWSBus(int nThreads) {
		// Workers start here, before setGateway(). The gateway must be set before any invoke
		// request is queued, since workers use it directly.
		this.workers = new Thread[nThreads];
		for (int i = 0; i < nThreads; i++) {
			this.workers[i] = new Thread(this);
			this.workers[i].start();
		}
	}

	/**
	 * Stops the worker threads.
	 */
	public void destroy() {
		// Each woken worker handles at most one more queued request before leaving its loop. Any
		// others stay in the queue.
		completed = true;
		synchronized (requestQueue) {
			requestQueue.notifyAll();
		}
	}

	/**
	 * getValueToAssign method
	 * @param assignSrc
	 * @param assignDest
	 * @param activity
	 * @param callback
	 * @param clientData
	 */
	public void getValueToAssign(
		From assignSrc,
		To assignDest,
		AssignRT activity,
		AssignValueHandler callback,
		Object clientData) {
		BusRequest br =
			new BusRequestAssign(
				assignSrc,
				assignDest,
				activity,
				callback,
				clientData);
		synchronized (requestQueue) {
			requestQueue.addLast(br);
			requestQueue.notifyAll();
		}

	}

	/**
	 * invoke method
	 * @param serviceRef
	 * @param portType
	 * @param operation
	 * @param input
	 * @param callback
	 * @param clientData
	 */
	public void invoke(
		ServiceReference serviceRef,
		QName portType,
		String operation,
		WSIFMessage input,
		InvocationCompletionHandler callback,
		Object clientData) {
		BusRequest br =
			new BusRequestInvoke(
				serviceRef,
				portType,
				operation,
				input,
				callback,
				clientData);
		synchronized (requestQueue) {
			requestQueue.addLast(br);
			requestQueue.notifyAll();
		}
	}

	private void processGetValueToAssignRequest(BusRequestAssign br) {
		Object value = null;
		try {
			value =
				XPathFunctions.getDataToCopy(
					br.activity,
					br.assignSrc,
					br.assignDest);
		} catch (Exception e) {
			e.printStackTrace();
			// The failure goes through the same callback, with the exception as the value, so
			// handlers must check its type.
			value = e;
		}
		br.callback.assignmentValueReady(br.clientData, value);

	}

	private void processInvokeRequest(BusRequestInvoke br) {
		WSIFRequest req = new WSIFRequest(br.serviceRef.serviceQName);
		req.setOperationName(br.operation);
		req.setContextMessage(null);
		WSIFMessage inmsg = br.input;

		WSIFPartRepresentation invokedServicePartRep =
			gateway.getPreferredPartRepresentation(br.serviceRef.serviceQName);

		WSIFResponse res = null;
		WSGWException wce;
		boolean faulted;
		try {
			// The input is converted to the service's preferred part representation unless that is
			// already JROM. A successful reply is converted back to JROM below.
			if (!invokedServicePartRep
				.equals(WSIFPartRepresentation.JROM_PART_REPRESENTATION)) {
				Map typeMappings =
					gateway.getService(br.serviceRef.serviceQName)
						.getTypeMappings();
				inmsg =
					WSGWUtils.changePartRepresentation(
						inmsg,
						invokedServicePartRep,
						typeMappings);
			}
			req.setIncomingMessage(inmsg);
			res = new WSIFResponse(br.serviceRef.serviceQName);
			res.setOperationName(br.operation);
			busLogger.debug(
				"Invoking external service with " + req);

			// wce and faulted are assigned both here and in the catch, so both are definitely set
			// after the try.
			wce = null;
			faulted = false;
			gateway.process(req, res);
			busLogger.debug(
				"Response for external invoke is " + res);
			if (res.getIsFault()) {
				faulted = true;
			}

		} catch (WSGWException e) {
			busLogger.error("Exception during external invocation", e);
			wce = e;
			faulted = true;
		}

		WSIFMessage outputMessage = null;
		if (faulted) {
			// There are two kinds of fault. A fault reply from the service has its message renamed
			// into the service namespace. A gateway exception gets a placeholder message, as does a
			// reply that cannot be converted back to JROM (below).
			if (wce == null) {
				outputMessage = res.getFaultMessage();
				// QName.toString() gives "{namespace}local". Example: namespace "urn:x" and fault
				// name "F" become "{urn:x}F".
				outputMessage.setName(
					new QName(
						br.serviceRef.serviceQName.getNamespaceURI(),
						outputMessage.getName()).toString());
			} else {
				outputMessage = new WSIFDefaultMessage();
				// Should set some element name here
				outputMessage.setName("Fault Message");
			}
		} else {
			outputMessage = res.getOutgoingMessage();
			if (!invokedServicePartRep
				.equals(WSIFPartRepresentation.JROM_PART_REPRESENTATION)) {
				try {
					Map typeMappings =
						gateway.getService(br.serviceRef.serviceQName)
							.getTypeMappings();
					outputMessage =
						WSGWUtils.changePartRepresentation(
							outputMessage,
							WSIFPartRepresentation.JROM_PART_REPRESENTATION,
							typeMappings);
				} catch (WSGWException e) {
					busLogger.error(
						"Exception during part transformation",
						e);
					faulted = true;
					outputMessage = new WSIFDefaultMessage();
					// Should set some element name here
					outputMessage.setName("Fault Message");
				}
			}
		}
		br.callback.invocationCompleted(br.clientData, outputMessage, faulted);
	}

	private void processRequest(BusRequest br) {
		if (br instanceof BusRequestInvoke) {
			processInvokeRequest((BusRequestInvoke) br);
		} else if (br instanceof BusRequestAssign) {
			processGetValueToAssignRequest((BusRequestAssign) br);
		} else {
			// This exception propagates out of run() and ends that worker thread.
			throw new IllegalArgumentException(
				"BPWSBus.processRequest: Unexpected request: " + br);
		}
	}

	/**
	 * Worker loop: takes requests off the queue until destroyed.
	 */
	public void run() {
		while (!completed) {
			busLogger.debug ("Waiting for request");
			BusRequest br = null;
			synchronized (requestQueue) {
				if (requestQueue.size() == 0 && !completed) {
					try {
						// An interrupt is ignored, and the loop checks completed again.
						requestQueue.wait();
					} catch (InterruptedException e) {
					}
				}
				// Checked again after waking, because notifyAll wakes every worker and destroy()
				// may wake them with an empty queue.
				if (requestQueue.size() != 0) {
					br = (BusRequest) requestQueue.removeFirst();
					busLogger.debug ("Processing request: " + br);
				}
			}
			// Processed outside the lock, so callers can queue requests meanwhile.
			if (br != null)
				processRequest(br);
		}
		busLogger.debug ("Done");

	}

	public void setGateway(WSGateway gateway) {
		this.gateway = gateway;
	}

}
