/*
 * An ordered collection of containers; the getter returns the live Vector, so anything added
 * through it goes straight into this object.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Container;
import com.ibm.bpws.model.Containers;

import java.util.List;
import java.util.Vector;

public class ContainersImpl implements Containers {
	
	protected List containers = new Vector();

	public ContainersImpl() {
	}
    
	public void addContainer(Container container) {
		containers.add(container);
	}

	public List getContainers() {
		return containers;
	}
}
