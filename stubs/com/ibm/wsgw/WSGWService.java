/* Stand-in for the web-services gateway that hosts the engine, a host program that can't be had
 * here. A plain stand-in written from the engine's calls, so that the engine runs. */
package com.ibm.wsgw;

import com.ibm.wsif.WSIFPartRepresentation;
import com.ibm.wsif.WSIFRequest;
import com.ibm.wsif.WSIFResponse;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

/** A service deployed in the gateway, known by its service QName. */
public class WSGWService {
    protected Definition wsdlDefinition;
    protected boolean wsdlLoaded = false;
    protected QName serviceQName;
    protected QName id;
    protected URL wsdlURL;

    public Definition getWSDL() throws WSGWException {
        if (!wsdlLoaded) {
            throw new WSGWException("The WSDL of service " + serviceQName + " is not loaded");
        }
        return wsdlDefinition;
    }

    public QName getServiceQName() {
        return serviceQName;
    }

    /** Java types for the schema types of the service's parts; none here. */
    public Map getTypeMappings() {
        return new HashMap();
    }

    /** How the service wants its message parts. */
    public WSIFPartRepresentation getPreferredPartRepresentation() {
        return WSIFPartRepresentation.JROM_PART_REPRESENTATION;
    }

    /** Serves one request that the gateway routed here. */
    public void executeServiceRequest(WSIFRequest request, WSIFResponse response) throws WSGWException {
        throw new WSGWException("Service " + serviceQName + " serves no requests");
    }
}
