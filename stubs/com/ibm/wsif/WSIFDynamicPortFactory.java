/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.extensions.ExtensionRegistry;

/** Keeps the WSDL extension registries that the WSDL reader consults. */
public class WSIFDynamicPortFactory {
    private static final List registries = new ArrayList();

    /** Adds a registry; one of the same class added before is replaced. */
    public static synchronized void addExtensionRegistry(ExtensionRegistry registry) {
        for (Iterator i = registries.iterator(); i.hasNext();) {
            if (i.next().getClass() == registry.getClass()) i.remove();
        }
        registries.add(registry);
    }

    public static synchronized List getExtensionRegistries() {
        return new ArrayList(registries);
    }
}
