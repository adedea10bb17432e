/*
 * An activity with no content of its own beyond the inherited attributes and links.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Empty;

public class EmptyImpl extends ActivityImpl implements Empty {
	
  public EmptyImpl() {
  }
  
}
