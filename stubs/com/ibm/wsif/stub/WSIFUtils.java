/* Stand-in for WSIF (the Web Services Invocation Framework of the gateway), which no registry
 * serves. Written from the engine's calls only. */
package com.ibm.wsif.stub;

import com.ibm.wsdl.extensions.PopulatedExtensionRegistry;
import com.ibm.wsif.WSIFDynamicPortFactory;

import java.io.Reader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.xml.sax.InputSource;

/** Reads WSDL documents with wsdl4j, with the added extension registries in force. */
public class WSIFUtils {
    public static Definition readWSDL(URL context, Reader wsdlReader) throws WSDLException {
        return newReader().readWSDL(context == null ? null : context.toString(), new InputSource(wsdlReader));
    }

    public static Definition readWSDL(URL context, String wsdlLocation) throws WSDLException {
        return newReader().readWSDL(context == null ? null : context.toString(), wsdlLocation);
    }

    private static WSDLReader newReader() throws WSDLException {
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        reader.setFeature("javax.wsdl.verbose", false);
        reader.setFeature("javax.wsdl.importDocuments", true);
        reader.setExtensionRegistry(new Registry(WSIFDynamicPortFactory.getExtensionRegistries()));
        return reader;
    }

    /** wsdl4j's own extensions, then each added registry's. */
    static class Registry extends PopulatedExtensionRegistry {
        private final List added;

        Registry(List added) {
            this.added = added;
        }

        public ExtensionDeserializer queryDeserializer(Class parentType, QName elementType) throws WSDLException {
            for (Iterator i = added.iterator(); i.hasNext();) {
                ExtensionRegistry registry = (ExtensionRegistry) i.next();
                if (registry.getAllowableExtensions(parentType).contains(elementType)) {
                    return registry.queryDeserializer(parentType, elementType);
                }
            }
            return super.queryDeserializer(parentType, elementType);
        }
    }
}
