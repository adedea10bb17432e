/* A partner service for the gateway stand-in: a small calculator that processes invoke, in place
 * of a remote web service that can't be had here. It computes each reply from its input. */
package com.ibm.wsgw.partners;

import com.ibm.jrom.JROMException;
import com.ibm.jrom.JROMType;
import com.ibm.jrom.factory.JROMFactory;
import com.ibm.jrom.util.ConvertorUtils;
import com.ibm.wsgw.WSGWException;
import com.ibm.wsgw.WSGWService;
import com.ibm.wsif.WSIFJROMPart;
import com.ibm.wsif.WSIFMessage;
import com.ibm.wsif.WSIFPartRepresentation;
import com.ibm.wsif.WSIFRequest;
import com.ibm.wsif.WSIFResponse;
import com.ibm.wsif.util.WSIFDefaultMessage;
import com.ibm.wsif.util.WSIFJavaPart;

import javax.xml.namespace.QName;

/**
 * Operations add, multiply and divide on the parts a and b, answering with the part result.
 * Dividing by zero answers with the fault divisionByZero, whose part reason says why.
 */
public class CalculatorService extends WSGWService {
    public static final QName SERVICE = new QName("urn:samples:calculator", "CalculatorService");

    public CalculatorService() {
        serviceQName = SERVICE;
        id = SERVICE;
    }

    /** It takes its parts as plain Java objects. */
    public WSIFPartRepresentation getPreferredPartRepresentation() {
        return WSIFPartRepresentation.JAVA_PART_REPRESENTATION;
    }

    public void executeServiceRequest(WSIFRequest request, WSIFResponse response) throws WSGWException {
        WSIFMessage in = request.getIncomingMessage();
        double a = number(in, "a"), b = number(in, "b");
        String op = request.getOperationName();
        WSIFMessage out = new WSIFDefaultMessage();
        if ("divide".equals(op) && b == 0) {
            out.setName("divisionByZero");
            // The gateway hands fault messages back as they are, so their parts are JROM values.
            try {
                out.setPart("reason", new WSIFJROMPart(ConvertorUtils.createSimpleJrom(JROMFactory.newInstance(),
                    JROMType.JROM_STRING_VALUE, "cannot divide " + a + " by zero", null, "reason")));
            } catch (JROMException e) {
                throw new WSGWException(e.getMessage(), e);
            }
            response.setIsFault(true);
            response.setFaultMessage(out);
            return;
        }
        double result;
        if ("add".equals(op)) result = a + b;
        else if ("multiply".equals(op)) result = a * b;
        else if ("divide".equals(op)) result = a / b;
        else throw new WSGWException("The calculator has no operation " + op);
        out.setName(op + "Response");
        out.setPart("result", new WSIFJavaPart(Double.valueOf(result)));
        response.setOutgoingMessage(out);
    }

    private static double number(WSIFMessage in, String part) throws WSGWException {
        if (in.getPart(part) == null) {
            throw new WSGWException("The calculator needs a part " + part);
        }
        Object value = in.getPart(part).getJavaValue();
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            throw new WSGWException("Part " + part + " is no number: " + value);
        }
    }
}
