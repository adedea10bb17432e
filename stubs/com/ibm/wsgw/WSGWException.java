/* Stand-in for the web-services gateway that hosts the engine, a host program that can't be had
 * here. A plain stand-in written from the engine's calls, so that the engine runs. */
package com.ibm.wsgw;

public class WSGWException extends Exception {
    public WSGWException(String msg) {
        super(msg);
    }

    public WSGWException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
