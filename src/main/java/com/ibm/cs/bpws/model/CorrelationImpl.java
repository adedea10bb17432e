/*
 * A correlation entry with three raw values, set, pattern and initiation, all stored unchecked.
 * The flag is a Boolean, so null marks it as never given.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Correlation;

public class CorrelationImpl implements Correlation {
	
	protected Boolean initiation = null;
	protected String pattern = null;
	protected String set = null;
    	
	public CorrelationImpl() {
	}
    
	public Boolean getInitiation() {
		return initiation;
	}

	public String getPattern() {
		return pattern;
	}

	public String getSet() {
		return set;
	}
	
	public void setInitiation(Boolean initiation) {
		this.initiation = initiation;	
	}
	
	public void setPattern(String pattern) {
		this.pattern = pattern;	
	}
		
	public void setSet(String set) {
		this.set = set;	
	}


}
