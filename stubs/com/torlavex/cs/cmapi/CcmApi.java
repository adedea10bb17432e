/* Stand-in for the sign-in (session) service, which can't be had here. It knows no session, so
 * every lookup fails and callers go on with what they were given. */
package com.torlavex.cs.cmapi;

public class CcmApi {
    /** Always fails: the stand-in knows no session. */
    public ActiveUserInfo GetActiveUserInfo(String sessionToken) throws CcmApiException {
        throw new CcmApiException("No session service here: session " + sessionToken + " is unknown");
    }
}
