/*
 * Ties together a Definition, an Input and a Result for one transform. The Definition here is the
 * com.ibm.bpws.model type, not the WSDL one. All three references start null and are stored as
 * given.
 */
package com.ibm.cs.bpws.model;

import com.ibm.bpws.model.Definition;
import com.ibm.bpws.model.Input;
import com.ibm.bpws.model.Result;
import com.ibm.bpws.model.Transform;

/**
 * Implementation of Transform
 * 
 * <p>
 */
public class TransformImpl implements Transform
{
	protected Definition definition = null;
	protected Input input = null;
	protected Result result = null;

	public Definition getDefinition()
	{
		return definition;
	}

	public Input getInput()
	{
		return input;
	}

	public Result getResult()
	{
		return result;
	}

	public void setDefinition(Definition definition)
	{
		this.definition = definition;
	}

	public void setInput(Input input)
	{
		this.input = input;
	}

	public void setResult(Result result)
	{
		this.result = result;
	}

}
