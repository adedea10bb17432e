package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>Terminate</code> represents a <code>&lt;terminate&gt;</code> element.
 */
public interface Terminate
    extends Activity, Serializable
{
    /* Currently empty. */
}
