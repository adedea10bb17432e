package com.ibm.bpws.model;

import java.io.Serializable;

/**
 * <code>Correlation</code> represents an entry in <code>&lt;correlations&gt;</code>.
 */
public interface Correlation
    extends Serializable
{
    /**
     * Get the set for this correlation.
     * @return The name of the correlation set.
     */
    public String getSet();
    
    /**
     * Set the set for this correlation.
     * @param set The name of the correlation set, or
     *  <code>null</code> to unset it.
     */
    public void setSet(String set);
    
    /**
     * Return the initiation flag for this correlation.
     * @return The correlation initiation mode.
     */
    public Boolean getInitiation();
    
    /**
     * Set the initiation flag for this correlation.
     * @param initiation The correlation initiation mode.
     */
    public void setInitiation(Boolean initiation);
    
    /**
     * Return the pattern for multiple correlation matches.
     * @return The pattern for multiple correlation matches.
     */
    public String getPattern();
    
    /**
     * Set the pattern for multiple correlation matches.
     * @param pattern Set the pattern attribute to
     *  "in", "out", or "out-in" (case insensitive).
     */
    public void setPattern(String pattern);
}
