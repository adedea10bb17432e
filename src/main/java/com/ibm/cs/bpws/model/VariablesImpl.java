/*
 * Collects variables in insertion order in a Vector that getVariables hands back directly.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Variable;
import com.ibm.bpws.model.Variables;

import java.util.List;
import java.util.Vector;

public class VariablesImpl implements Variables {

    /**
     * Accepts null and duplicates, and callers who change the returned list change this one.
     */
    protected List variables = new Vector();
    
    public VariablesImpl() {
        super();
    }

    public void addVariable(Variable variable) {
        variables.add(variable);
    }
    
    public List getVariables() {
        return variables;
    }

}
