/* Example: calls CookieMgr as a servlet container would, with the mock request and response of
 * spring-test standing in for the container's. */
package examples;

import com.torlavex.cs.util.CookieMgr;
import com.torlavex.cs.util.PTUtility;

import javax.servlet.http.Cookie;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Runs one login after another for a single user through CookieMgr, passing each login's cookies
 * on to the next, then reads them back and prints what every call returns.
 */
public class CookieExample {
    /**
     * One login of the user on a server and database: a request that carries the cookies given,
     * and the cookies that CookieMgr sets in the response.
     */
    public static Cookie[] login(Cookie[] cookies, String user, String server, String db, String token) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // On the first login there are no cookies yet, so the request carries none.
        if (cookies != null) request.setCookies(cookies);
        MockHttpServletResponse response = new MockHttpServletResponse();
        new CookieMgr(request, response).updateCookie(user, server, db, token);
        // When updateCookie adds no cookie, the cookies given are returned unchanged, so the next
        // login still carries them.
        return response.getCookies().length > 0 ? response.getCookies() : cookies;
    }

    /** CookieMgr on a request that carries the cookies given. */
    public static CookieMgr reading(Cookie[] cookies) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        if (cookies != null) request.setCookies(cookies);
        // The response made here is not returned; main uses this CookieMgr only through its
        // getters.
        return new CookieMgr(request, new MockHttpServletResponse());
    }

    static String show(Cookie[] cookies) {
        StringBuilder b = new StringBuilder();
        for (Cookie c : cookies) {
            // Each cookie prints as its name, its raw value and that value passed through
            // unescape16; e.g. the value a%0020b shows (a b).
            b.append("  ").append(c.getName()).append(" = ").append(c.getValue())
             .append("  (").append(PTUtility.unescape16(c.getValue())).append(")\n");
        }
        return b.toString();
    }

    /** CookieExample USER SERVER DB TOKEN [SERVER DB TOKEN]... */
    public static void main(String[] args) {
        // The arguments must be USER followed by whole triples, at least one. 4 or 7 arguments
        // pass, while 5 fails because (5 - 1) % 3 is 1.
        if (args.length < 4 || (args.length - 1) % 3 != 0) {
            System.err.println("Usage: CookieExample USER SERVER DB TOKEN [SERVER DB TOKEN]...");
            System.exit(1);
        }
        Cookie[] cookies = null;
        for (int i = 1; i < args.length; i += 3) {
            // Each login gets the cookies returned by the one before, as a browser would send them
            // back.
            cookies = login(cookies, args[0], args[i], args[i + 1], args[i + 2]);
            System.out.println("updateCookie(" + args[0] + ", " + args[i] + ", " + args[i + 1] + ", "
                + args[i + 2] + ") sets:\n" + show(cookies));
        }
        CookieMgr mgr = reading(cookies);
        System.out.println("getCookieForCurrentRelease() = " + mgr.getCookieForCurrentRelease());
        // Tokens are asked for the first server and database given.
        System.out.println("getDatabaseTokens(" + args[1] + ", " + args[2] + ") = "
            + mgr.getDatabaseTokens(args[1], args[2]));
        System.out.println("extractTokenFromCookie() = " + mgr.extractTokenFromCookie());
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Uses a request with no cookies. args[args.length - 2] is the last login's database, e.g.
        // args[5] when seven arguments are given.
        new CookieMgr(new MockHttpServletRequest(), response).setCookie("last db: " + args[args.length - 2], "lastDatabase");
        System.out.println("setCookie(\"last db: " + args[args.length - 2] + "\", \"lastDatabase\") sets:\n"
            + show(response.getCookies()));
        System.out.println("LOGIN_COOKIE_NAME = " + CookieMgr.LOGIN_COOKIE_NAME);
    }
}
