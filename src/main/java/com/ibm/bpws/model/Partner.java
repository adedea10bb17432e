package com.ibm.bpws.model;

import com.ibm.bpws.extensions.ExtensibilityElement;

import java.io.Serializable;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * <code>Partner</code> represents a <code>&lt;partner&gt;</code> element.
 */
public interface Partner
    extends Serializable
{
    /**
     * Add an extensibility element to this partner.
     * @param extensibilityElement The extensibility element to add.
     */
    public void addExtensibilityElement(ExtensibilityElement extensibilityElement);
    
    /**
     * Get the list of extensibility elements associated with this partner.
     * @return Partner's extensibility elements.
     */
    public List getExtensibilityElements();
    
    /**
     * Get the name of this partner.
     * @return The name of the partner  (as a String).
     */
    public String getName();
    
    /**
     * Set the name of this partner.
     * @param name Name of the partner.
     */
    public void setName(String name);
    
    /**
     * Get the serviceLinkType for this partner.
     * @return The service link type of the partner link
     *  (as a QName).
     */
    public QName getServiceLinkType();
    
    /**
     * Set the serviceLinkType for this partner.
     * @param serviceLinkType The service link type of the partner link (as a QName).
     */
    public void setServiceLinkType(QName serviceLinkType);
    
    /**
     * Get the myRole for this partner.
     * @return The service role (which must exist in the serviceLinkType,
     *  and must be qualified, as a String).
     */
    public String getMyRole();
    
    /**
     * Set the myRole for this partner.
     * @param myRole The service role (which must exist in the
     *  serviceLinkType, and must be qualified, as a String).
     */
    public void setMyRole(String myRole);
    
    /**
     * Get the partnerRole for this partner.
     * @return The service role (which must exist in the
     *  serviceLinkType, and must be qualified, as a String).
     */
    public String getPartnerRole();
    
    /**
     * Set the partnerRole for this partner.
     * @param partnerRole The service role (which must exist in the
     *  serviceLinkType, and must be qualified, as a String).
     */
    public void setPartnerRole(String partnerRole);
}
