/* Stand-in for the sign-in (session) service, which can't be had here. It knows no session, so
 * every lookup fails and callers go on with what they were given. */
package com.torlavex.cs.cmapi;

/** The user a session belongs to. */
public class ActiveUserInfo {
    private final String user;

    public ActiveUserInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
