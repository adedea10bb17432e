package com.ibm.cs.bpws.compiler;

import com.ibm.cs.bpws.runtime.ActivityRT;
import com.ibm.cs.bpws.runtime.BPWSRuntimeException;
import com.ibm.cs.bpws.runtime.Condition;

import java.util.HashMap;

/**
 * The (compile-time) table used to keep track of the links
 * used in a process definition.
 */

public class LinkTable {

	// A map that stores the info about all the links defined in this table.
	private HashMap linkInfoMap;

	// The parent of this link table. If a link defn is not found in this table
	// then the search continues in the parent. If we get to the top
	// of the tree, then the link defn is just not in scope.
	private LinkTable parentTable;

	/**
	 * Constructor for LinkTable.
	 */
	public LinkTable(LinkTable parentTable) {
		super();
		linkInfoMap = new HashMap();
		this.parentTable = parentTable;
	}

	/**
	 * Add a link definition. This simply allocates a LinkInfo of the given name
	 */
	public void defineLink(String linkName) {
		// Defining a name again in the same table replaces its entry and drops any source and
		// target already set.
		linkInfoMap.put(linkName, new LinkInfo(null, null, null));
	}

	/**
	 * Retrieve link info. This looks only in the table for this scope and
	 * returns null if the link is not defined here.
	 */
	public LinkInfo getLinkInfo(String linkName) {

		LinkInfo linkInfo;

		// Only this table is searched, unlike the setters, which also search parent tables.
		linkInfo = (LinkInfo) linkInfoMap.get(linkName);
		return linkInfo;
	}

	/**
	 * Set the source of the link.
	 */
	public void setLinkSourceInfo(
		String linkName,
		ActivityRT source,
		Condition condition)
		throws BPWSRuntimeException {
		LinkInfo linkInfo;

		linkInfo = (LinkInfo) linkInfoMap.get(linkName);
		if (linkInfo != null) {
			// A link takes exactly one source; a second call fails even if it passes the same
			// activity.
			if (linkInfo.source != null) {
				// can't have more than one source
				throw (new BPWSRuntimeException("Trying to more than one source on the same link"));
			}
			linkInfo.source = source;
			// The condition is stored only here, at the same time as the source.
			linkInfo.condition = condition;
		} else {
			// The search goes outward through enclosing tables, so the innermost definition of a
			// name is the one that gets updated.
			if (parentTable == null) {
				// we are at the top and it is still not found, so throw an exception
				throw (new BPWSRuntimeException("trying to set a source for an undefined link" + linkName));
			} else {
				//not here, so try in the parent
				parentTable.setLinkSourceInfo(linkName, source, condition);
			}
		}
	}
	
	/**
	 * Set the target of the link.
	 */
	public void setLinkTargetInfo(String linkName, ActivityRT target)
		throws BPWSRuntimeException {
		LinkInfo linkInfo;

		linkInfo = (LinkInfo) linkInfoMap.get(linkName);
		if (linkInfo != null) {
			if (linkInfo.target != null) {
				// can't have more than one target
				throw (new BPWSRuntimeException(
					"Trying to add more than one target on the same link" + linkName));
			}
			linkInfo.target = target;
		} else {
			if (parentTable == null) {
				// we are at the top and it is still not found, so throw an exception
				throw (new BPWSRuntimeException("trying to set a source for an undefined link " + linkName));
			} else {
				//not here, so try in the parent
				parentTable.setLinkTargetInfo(linkName, target);
			}
		}
	}
}
