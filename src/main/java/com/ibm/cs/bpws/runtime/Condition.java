/*
 * Wraps an XPath boolean expression and the activity it is evaluated against. evaluate passes both
 * to XPathFunctions.evalToBoolean each time it is called.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.util.xpath.XPathFunctions;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class Condition implements Serializable {
	static Logger runtimeLogger = Logger.getLogger("bpws.runtime.flow");

	ActivityRT activity;
	String xpathExp;

	public Condition(ActivityRT activity, String xpathExp) {
		this.activity = activity;
		this.xpathExp = xpathExp;
	}

	public boolean evaluate() throws BPWSRuntimeException {
		runtimeLogger.debug("about to eval condition " + xpathExp);

		// The activity is checked before evaluation, so a condition built without one fails here
		// with a clear message and never reaches the XPath code.
		if (activity == null)
			throw new BPWSRuntimeException("Activity in a condition may not "
					+ " be null");

		try {
			// Any failure during evaluation is logged and rethrown as a BPWSRuntimeException that
			// carries the expression text, so callers only have to handle that type.
			return XPathFunctions.evalToBoolean(activity, xpathExp);
		} catch (Exception e) {
			runtimeLogger.error("Evaluation failed", e);
			throw new BPWSRuntimeException(
					"Could not evaluate xpath expression in condition " + xpathExp,
					e);
		}
	}

	public String toString() {
		return "[condition: " + xpathExp;
	}
}
