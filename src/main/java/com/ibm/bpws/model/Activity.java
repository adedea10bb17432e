package com.ibm.bpws.model;

import com.ibm.bpws.extensions.ExtensibilityElement;

import java.io.Serializable;
import java.util.List;

/**
 * <code>Activity</code> is the superclass for all BPEL4WS activity types.
 */
public interface Activity extends Serializable
{
    /**
     * Add an extensibility element to this activity.
     * @param extensibilityElement The extensibility element to add.
     */
    public void addExtensibilityElement(ExtensibilityElement extensibilityElement);
    
    /**
     * Add a link source to this activity.
     * @param source The link source to add.
     */
    public void addSource(Source source);
    
    /**
     * Add a link target to this activity.
     * @param target The link target to add.
     */
    public void addTarget(Target target);
    
    /**
     * Get the name of this activity.
     * @return The name of the activity.
     */
    public String getName();
    
    /**
     * Set the name of this activity.
     * @param name Name of the activity.
     */
    public void setName(String name);
    
    /**
     * Get the list of extensibility elements associated with this activity.
     * @return Activity's extensibility elements.
     */
    public List getExtensibilityElements();
    
    /**
     * Get the activity's join condition.
     * @return The activity's join condition.
     */
    public String getJoinCondition();
    
    /**
     * Set the join condition for this activity.
     * @param joinCondition The join condition to use for the activity.
     */
    public void setJoinCondition(String joinCondition);
    
    /**
     * Get the list of sources associated with this activity.
     * @return Activity's sources.
     */
    public List getSources();
    
    /**
     * Get the list of targets associated with this activity.
     * @return Activity's targets.
     */
    public List getTargets();
    
    /**
     * Get the suppress join faiure flag for this activity.
     * @return true if joinFailures are to be suppressed by this activity,
     *  false if joinFailures are not to be suppressed.
     */
    public Boolean getSuppressJoinFailure();
    
    /**
     * Set the suppress joinFailure attribute for this activity.
     * @param suppressJoinFailure Set to true to suppressJoinFailures, or false to unsuppress them.
     */
    public void setSuppressJoinFailure(Boolean suppressJoinFailure);
}
