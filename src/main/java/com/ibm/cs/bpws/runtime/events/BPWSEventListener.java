package com.ibm.cs.bpws.runtime.events;

import java.io.Serializable;

/**
 * Most things are listeners
 */
public interface BPWSEventListener extends Serializable {

}
