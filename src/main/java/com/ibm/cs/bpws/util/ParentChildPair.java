/*
 * Pairs an activity with the pair above it, forming a chain walked upward through parentPair.
 */
package com.ibm.cs.bpws.util;

import com.ibm.bpws.model.Activity;

public class ParentChildPair
{
    /**
     * The constructor stores it without checks, so it may be null.
     */
    public ParentChildPair parentPair;
    public Activity child;
    public ParentChildPair(ParentChildPair parentPair, Activity child)
    {
        super();
        this.parentPair = parentPair;
        this.child = child;
    }
}
