/* Stand-in for the web-services gateway that hosts the engine, a host program that can't be had
 * here. A plain stand-in written from the engine's calls, so that the engine runs. */
package com.ibm.wsgw;

import com.ibm.jrom.JROMException;
import com.ibm.jrom.JROMType;
import com.ibm.jrom.JROMValue;
import com.ibm.jrom.factory.JROMFactory;
import com.ibm.jrom.util.ConvertorUtils;
import com.ibm.wsif.WSIFJROMPart;
import com.ibm.wsif.WSIFMessage;
import com.ibm.wsif.WSIFPart;
import com.ibm.wsif.WSIFPartRepresentation;
import com.ibm.wsif.util.WSIFDefaultMessage;
import com.ibm.wsif.util.WSIFJavaPart;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;

import samples.apachesoap.JROMDOMConvertor;

public class WSGWUtils {
    /**
     * A copy of the message with its parts in the given representation: as Java objects (a
     * simple value's object, a complex value's DOM element) or as JROM values.
     */
    public static WSIFMessage changePartRepresentation(WSIFMessage message,
            WSIFPartRepresentation representation, Map typeMappings) throws WSGWException {
        WSIFMessage result = new WSIFDefaultMessage();
        result.setName(message.getName());
        try {
            JROMDOMConvertor convertor = new JROMDOMConvertor();
            boolean toJROM = representation.equals(WSIFPartRepresentation.JROM_PART_REPRESENTATION);
            for (Iterator i = message.getPartNames(); i.hasNext();) {
                String name = (String) i.next();
                Object value = message.getPart(name).getJavaValue();
                WSIFPart part;
                if (toJROM && value instanceof Element) {
                    part = new WSIFJROMPart(convertor.DOM2JROM((Element) value));
                } else if (toJROM && !(value instanceof JROMValue)) {
                    JROMType type = ConvertorUtils.getJROMType(value.getClass());
                    part = new WSIFJROMPart(ConvertorUtils.createSimpleJrom(
                        JROMFactory.newInstance(), type, value, null, name));
                } else if (!toJROM && value instanceof JROMValue) {
                    JROMValue jrom = (JROMValue) value;
                    part = new WSIFJavaPart(jrom.getJROMType() == JROMType.JROM_COMPLEX_VALUE
                        ? convertor.JROM2DOM(jrom) : ConvertorUtils.getSimpleJROMObject(jrom));
                } else {
                    part = message.getPart(name);
                }
                result.setPart(name, part);
            }
        } catch (JROMException e) {
            throw new WSGWException("Could not change the parts of " + message.getName() + ": " + e.getMessage(), e);
        }
        return result;
    }
}
