/* Stand-in for the sign-in (session) service, which can't be had here. It knows no session, so
 * every lookup fails and callers go on with what they were given. */
package com.torlavex.cs.cmapi;

public class CcmApiException extends Exception {
    public CcmApiException(String msg) {
        super(msg);
    }
}
