package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>Empty</code> represents a <code>&lt;empty&gt;</code> element.
 */
public interface Empty
    extends Activity, Serializable
{
}
