/*
 * The message joins code and text, e.g. BPWSException("CONFIGURATION_ERROR", "no port") gives
 * "CONFIGURATION_ERROR: no port".
 */
package com.ibm.bpws;

/**
 * Checked exception of the BPWS model API. Its message starts with a code naming the kind of
 * problem, such as "CONFIGURATION_ERROR".
 */
public class BPWSException extends Exception
{
    public BPWSException(String code, String msg)
    {
        this(code, msg, null);
    }

    public BPWSException(String code, String msg, Throwable cause)
    {
        super(code + ": " + msg, cause);
    }
}
