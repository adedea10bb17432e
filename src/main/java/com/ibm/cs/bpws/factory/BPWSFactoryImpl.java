package com.ibm.cs.bpws.factory;

import com.ibm.bpws.factory.BPWSFactory;
import com.ibm.bpws.model.BPWSProcess;
import com.ibm.cs.bpws.model.BPWSProcessImpl;

public class BPWSFactoryImpl extends BPWSFactory{
	/**
	 * Create a new, empty representation of a BPWS process 
	 * @return BPWSProcess
	 */
	public BPWSProcess newBPWSProcess(){
		// Each call returns a new process with every field null and an empty import map.
		return new BPWSProcessImpl();
	}
	
}
