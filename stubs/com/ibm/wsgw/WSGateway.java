/* Stand-in for the web-services gateway that hosts the engine, a host program that can't be had
 * here. A plain stand-in written from the engine's calls, so that the engine runs. */
package com.ibm.wsgw;

import com.ibm.cs.bpws.runtime.container.BPWSManager;
import com.ibm.wsif.WSIFPartRepresentation;
import com.ibm.wsif.WSIFRequest;
import com.ibm.wsif.WSIFResponse;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/** Keeps the deployed services by service QName and routes each request to its service. */
public class WSGateway {
    private final Map services = new HashMap();
    private final BPWSManager flowManager;

    public WSGateway() {
        flowManager = new BPWSManager(this);
    }

    public BPWSManager getFlowManager() {
        return flowManager;
    }

    public synchronized void deployService(WSGWService service) {
        services.put(service.getServiceQName(), service);
    }

    public synchronized WSGWService getService(QName serviceQName) throws WSGWException {
        WSGWService service = (WSGWService) services.get(serviceQName);
        if (service == null) {
            throw new WSGWException("No service " + serviceQName + " is deployed");
        }
        return service;
    }

    public synchronized WSIFPartRepresentation getPreferredPartRepresentation(QName serviceQName) {
        WSGWService service = (WSGWService) services.get(serviceQName);
        return service == null ? WSIFPartRepresentation.JROM_PART_REPRESENTATION
            : service.getPreferredPartRepresentation();
    }

    /** Hands the request to the deployed service of its service QName. */
    public void process(WSIFRequest request, WSIFResponse response) throws WSGWException {
        getService(request.getServiceID()).executeServiceRequest(request, response);
    }

    /** Stops the flow manager's worker threads. */
    public void destroy() {
        flowManager.destroy();
    }
}
