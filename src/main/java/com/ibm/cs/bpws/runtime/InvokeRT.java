/*
 * Calls an operation on a partner. go records correlation data for the input container's message
 * and passes the call to the process runtime with a tag made of this activity's ID and its run
 * count. When the runtime calls invocationReturned, a reply is used only while the activity is
 * running and its tag matches the current one. A normal reply is stored in the output container
 * and completes the activity. A fault reply becomes a fault event. Both container names must be
 * set before go.
 */
package com.ibm.cs.bpws.runtime;

import com.ibm.cs.bpws.runtime.events.FaultEvent;
import com.ibm.cs.bpws.util.IntTuple;
import com.ibm.wsif.WSIFMessage;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

public class InvokeRT extends ActivityRT implements Serializable {
	static Logger runtimeLogger =
		 Logger.getLogger("bpws.runtime.flow");
	static Logger baseLogger =
		Logger.getLogger("bpws.runtime.flow.base");
	/**
	 * -1 means not yet computed; getID fills it from hashCode on the first call and returns the
	 * cached value afterwards.
	 */
	private int myID=-1;
	private int numIterations = 0;
	/**
	 * One tuple is reused; each go overwrites both fields with the ID and the new run number.
	 */
	private IntTuple invokeCorrelationInfo = new IntTuple(0,0);
	
	String inputContainerName;
	String outputContainerName;
	String partnerName;
	QName portTypeName;
	String operationName;
	BPWSProcessRT bpwsProcessRT;

	public InvokeRT(String name, ScopeRT scope, ActivityRT parentActivity, BPWSProcessRT bpwsProcessRT, String partnerName, QName portTypeName, String operationName) {
		super(name, scope, parentActivity);
		this.partnerName 	 = partnerName;
		this.portTypeName 	 = portTypeName;
		this.operationName = operationName;
		this.bpwsProcessRT = bpwsProcessRT; 
	}

	public int getID() 
	{
		if(myID==-1) myID=hashCode();
		return myID;
	}

	/**
	 * @see com.ibm.cs.bpws.runtime.ActivityRT#getType()
	 */
	public int getType() {
		return TYPE_INVOKE;
	}

	public void go() throws BPWSRuntimeException {

		super.go();
		baseLogger.debug("Invoke " + name + " is running");

		// The run counter goes up once per go, so the second run sends the tag (ID, 2), and the
		// tag then tells which run a reply belongs to.
		numIterations++;
		
		// pass in the number of iterations so that the callback 
		//	will know which iteration of this activity has finished
		ContainerRT inputContainer = getContainer(inputContainerName);
		
		// The input message is registered with flag false before sending; the output is registered
		// at reply time with flag true.
		bpwsProcessRT.registerCorrelationInformation(activityModel, inputContainer.getMessage(), false);
		
		invokeCorrelationInfo.id1 = getID();
		invokeCorrelationInfo.id2 = numIterations;
		bpwsProcessRT.invoke(invokeCorrelationInfo, this, partnerName, portTypeName, operationName, inputContainer.getMessage());
	}

	public void invocationReturned(WSIFMessage output, boolean isFault, Object clientData)
		throws BPWSRuntimeException 
	{
		// A reply that arrives when the activity is not running, or whose clientData does not
		// equal the current tag, is dropped.
		if((status!=STATUS_RUNNING) || !invokeCorrelationInfo.equals(clientData))
			return;
			
		runtimeLogger.debug("Invocation " + name + " returned");
		if(!isFault)
		{
			bpwsProcessRT.registerCorrelationInformation(activityModel, output, true);	
			getContainer(outputContainerName).setMessage(output);
			complete();	
		}
		else
		{
			// QName.valueOf reads the fault message name either as "{namespace}local" or as a bare
			// local name.
			QName faultQName = QName.valueOf(output.getName());
			fireFaultEvent(new FaultEvent(this, faultQName, output));
		}
	}

	public void setInputContainerName(String containerName) 
	{
		this.inputContainerName = containerName;
	}

	public void setOutputContainerName(String containerName) 
	{
		this.outputContainerName = containerName;
	}
}
