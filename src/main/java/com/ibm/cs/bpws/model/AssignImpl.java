/*
 * An assign activity that keeps its copy entries in the order they were added, alongside the state
 * inherited from the base activity.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Assign;
import com.ibm.bpws.model.Copy;

import java.util.List;
import java.util.Vector;

public class AssignImpl extends ActivityImpl implements Assign {

	protected List copies = new Vector();

	public AssignImpl() {
    
	}

	public void addCopy(Copy copy) {
		copies.add(copy);
	}

	public List getCopies() {
		return copies;
	}

}
