package com.ibm.cs.bpws.compiler;

import com.ibm.cs.bpws.runtime.ActivityRT;
import com.ibm.cs.bpws.runtime.Condition;
import com.ibm.cs.bpws.runtime.ContainerRT;

	/**
	 * A simple class to hold the information about a link. Obviously, there could be lots
	 * of optimisation done to this. But, for the moment, it just provides a simple means
	 * of storing a reference to the appropriate source and target. 
	 */
	public class LinkInfo {
		ActivityRT source;
		ActivityRT target;
		
		// The particular container holding any data that was part of the link
		ContainerRT container;
		
		/**
		 * Condition for the link; setLinkSourceInfo stores it together with the source.
		 */
		Condition condition;
		/**
		 * Constructor for LinkInfo.
		 */
		public LinkInfo(ActivityRT source, Condition condition, ActivityRT target) {
			super();
			// defineLink passes all three as null, and a null source or target means that end is
			// not set yet.
			this.source = source;
			this.target = target;
			this.condition = condition;
		}
	}
