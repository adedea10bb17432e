package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>Scope</code> represents a <code>&lt;scope&gt;</code> activity.
 */
public interface Scope
    extends Activity, Serializable
{
    /**
     * Get the value of the <code>containerAccessSerializable</code> property.
     * @return If <code>true</code> then it is guaranteed that the state of all
     *  containers/variables will be saved when a serializable request is
     *  received for an instance, even if an activity modifying the state
     *  fails.
     */
    public Boolean getContainerAccessSerializable();
    
    /**
     * Set the value of the <code>containerAccessSerializable</code> property.
     * @param containerAccessSerializable If <code>true</code> then it is guaranteed that the state of all
     *  containers/variables will be saved when a serializable request is
     *  received for an instance, even if an activity modifying the state
     *  fails.
     */
    public void setContainerAccessSerializable(Boolean containerAccessSerializable);
    
    /**
     * Get the fault handlers for this scope.
     * @return The FaultHandlers object for this scope.
     */
    public FaultHandlers getFaultHandlers();
    
    /**
     * Set the fault handlers for this scope.
     * @param faultHandlers The FaultHandlers object for this scope.
     */
    public void setFaultHandlers(FaultHandlers faultHandlers);
    
    /**
     * Get the compensation handler for this scope.
     * @return A CompensationHandler object, or <code>null</code> if not set.
     */
    public CompensationHandler getCompensationHandler();
    
    /**
     * Set the compensation handler for this scope.
     * @param compensationHandler The CompensationHandler object for this scope.
     */
    public void setCompensationHandler(CompensationHandler compensationHandler);
    
    /**
     * Set the activity for this scope.
     * @param activity The activity for this scope.
     */
    public void setActivity(Activity activity);
    
    /**
     * Get the activity in this scope.
     * @return The Activity for this scope.
     */
    public Activity getActivity();
}
