/*
 * An activity that holds child activities in the order they were added, together with an optional
 * Links group that is null until set.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Activity;
import com.ibm.bpws.model.Flow;
import com.ibm.bpws.model.Links;

import java.util.List;
import java.util.Vector;

public class FlowImpl extends ActivityImpl implements Flow {
	
	protected Links links = null;
	protected List activities = new Vector();

  public FlowImpl() {
  }
  
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public List getActivities() {
		return activities;
	}

	public Links getLinks() {
		return links;
	}

	public void setLinks(Links links) {
		this.links = links;
	}


}
