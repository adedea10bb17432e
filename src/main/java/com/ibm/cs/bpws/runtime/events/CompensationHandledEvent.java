package com.ibm.cs.bpws.runtime.events;

import com.ibm.cs.bpws.runtime.ActivityRT;
import com.ibm.cs.bpws.runtime.ScopeRT;

import java.io.Serializable;

/**
 * A compensation handler has been activated for the particular scope.  
 * Implementations will
 * have to make due with messages passed around to ensure that this is done.
 * The containing scope listens to this event
 */
public class CompensationHandledEvent extends BPWSEvent implements Serializable {
   // isSuccessful is set when the compensation handler is exited
   // this only is really set to true after the compensation was complete
   
   // nameOfScopeComp may not have been set!  So this might be a wildcard
   // (hence using the templates to match on this)
   public ActivityRT source; 
   /**
    * May be null. In a template, a null name matches events for any scope.
    */
   public String nameOfScopeComp;
   public boolean isSuccessful;
   public CompensationHandledEvent(ScopeRT source, String nameOfScopeComp, 
                                   boolean isSuccessful) {
       this.source = source;
       this.nameOfScopeComp = nameOfScopeComp;
       this.isSuccessful = isSuccessful;
   }
   
   /* (non-Javadoc)
     * @see com.ibm.cs.bpws.runtime.events.BPWSEvent#getSource()
     */
    public ActivityRT getSource() {
        return this.source;
    }
    /* (non-Javadoc)
     * @see com.ibm.cs.bpws.runtime.events.BPWSEvent#getType()
     */
    public BPWSEventType getType() {
        return BPWSEventType.COMPENSATE_EVENT_TYPE;
    }
    
    /**
     * Adds a scope-name check on top of the type and source checks.
     */
    public boolean matchesTemplate(BPWSEvent eventTemplate) {
        if (!super.matchesTemplate(eventTemplate)) return false;
        // generic templates such as AnyEvent carry no scope name
        if (!(eventTemplate instanceof CompensationHandledEvent)) return true;
        CompensationHandledEvent cEventTemplate =
            (CompensationHandledEvent)eventTemplate;
        
        // A template naming "s1" matches only events for scope "s1". A template with a null name
        // matches any scope name, including null.
        return (cEventTemplate.nameOfScopeComp == null
                || cEventTemplate.nameOfScopeComp.equals(this.nameOfScopeComp));
    }
    
    public String toString() {
        return ("[CompensationHandled" +
                       " : name of scope=" + nameOfScopeComp +
                      ", isSuccessful = " + isSuccessful);
    }
}
