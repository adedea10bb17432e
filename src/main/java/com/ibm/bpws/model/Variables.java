package com.ibm.bpws.model;

import java.io.Serializable;
import java.util.List;

/**
 * A container whose only mutator is addition; it has no removal method.
 */
public interface Variables extends Serializable {
    public void addVariable(Variable variable);
    /**
     * Returns a java.util.List of
     * {@link com.ibm.bpws.model.Variable Variable} instances.
     * 
     * @return java.util.List of Variable instances
     * @see #addVariable(Variable)
     */
    public List getVariables();
}
