/*
 * Gathers partners in a Vector in the order addPartner is called; getPartners returns that same
 * list, so edits through it change this object.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Partner;
import com.ibm.bpws.model.Partners;

import java.util.List;
import java.util.Vector;

/**
 * Implementation of Partners
 * 
 * <p>
 */
public class PartnersImpl implements Partners
{
	protected List partners = new Vector();

	public void addPartner(Partner partner)
	{
		this.partners.add(partner);
	}

	public List getPartners()
	{
		return partners;
	}

}
