/*
 * Drives CookieMgr through CookieExample's login and reading helpers and checks the cookie text
 * they produce. Cookie values have the form user*server|database|token: with entries in order, and
 * are escaped with PTUtility.escape16 before being stored. Other tests check the escaping and
 * one-year lifetime of setCookie and the configured login cookie name.
 */
package com.torlavex.cs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import examples.CookieExample;

import java.util.Arrays;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class CookieMgrTest {
    /**
     * Builds the single cookie that reading expects, with the same name and the value escaped as
     * login stores it.
     */
    static Cookie[] cookie(String value) {
        return new Cookie[] {new Cookie("CSInfoCookie_52", PTUtility.escape16(value))};
    }

    /**
     * Besides the value, every cookie made by login must have this name and the root path.
     */
    static String value(Cookie[] cookies) {
        assertEquals("CSInfoCookie_52", cookies[0].getName());
        assertEquals("/", cookies[0].getPath());
        return CookieExample.reading(cookies).getCookieForCurrentRelease();
    }

    @Test
    public void updateCookieAddsAndReplacesTheUsersServerDatabaseTokens() {
        Cookie[] c = CookieExample.login(null, "ann", "srv1", "sales", "t1");
        assertEquals("ann*srv1|sales|t1:", value(c));
        // "ANN" matches the stored user "ann", so the cookie keeps the lower-case name and only
        // gains the new hr entry.
        c = CookieExample.login(c, "ANN", "srv1", "hr", "t2");
        assertEquals("ann*srv1|sales|t1:srv1|hr|t2:", value(c));
        // Logging in again to srv1 and sales drops the old t1 entry and appends t3 at the end,
        // after the hr entry.
        c = CookieExample.login(c, "ann", "srv1", "sales", "t3");
        assertEquals("ann*srv1|hr|t2:srv1|sales|t3:", value(c));
    }

    @Test
    public void anotherUsersCookieIsReplaced() {
        assertEquals("bob*srv2|db|t9:", value(CookieExample.login(cookie("ann*srv1|sales|t1:"), "bob", "srv2", "db", "t9")));
    }

    @Test
    public void aCookieWithoutServersGetsTheNewEntryAlone() {
        assertEquals("srv1|db|t1:", value(CookieExample.login(cookie("ann*"), "ann", "srv1", "db", "t1")));
    }

    @Test
    public void tokensForADatabaseComeFirstAndTheLastTokenIsExtracted() {
        CookieMgr mgr = CookieExample.reading(cookie("ann*srv1|hr|t2:srv1|sales|t3:srv2|sales|t4:"));
        // Only entries for srv1 and sales count, newest first: t3 before t2, while t4 belongs to
        // srv2.
        assertEquals(Arrays.asList("t3", "t2"), mgr.getDatabaseTokens("srv1", "sales"));
        // The token of the last entry is returned, here t4.
        assertEquals("t4", mgr.extractTokenFromCookie());
    }

    @Test
    public void withoutAUsablePartThereAreNoTokens() {
        CookieMgr none = CookieExample.reading(null);
        assertNull(none.getCookieForCurrentRelease());
        assertEquals(Arrays.asList(), none.getDatabaseTokens("srv1", "sales"));
        assertEquals("", none.extractTokenFromCookie());
        // A value without the "user*" part yields an empty token rather than an error.
        assertEquals("", CookieExample.reading(cookie("srv1|db|t1:")).extractTokenFromCookie());
    }

    @Test
    public void setCookieEscapesNameAndValueForAYear() {
        MockHttpServletResponse res = new MockHttpServletResponse();
        new CookieMgr(new MockHttpServletRequest(), res).setCookie("a b;c", "last db");
        Cookie c = res.getCookies()[0];
        // The space in the name is escaped as %0020, and the value's space and semicolon are
        // escaped so it holds only letters, digits and %.
        assertEquals("last%0020db", c.getName());
        assertEquals("a b;c", PTUtility.unescape16(c.getValue()));
        assertTrue(c.getValue().matches("[A-Za-z0-9%]+"));
        // One year in seconds: 60 × 60 × 24 × 365 = 31,536,000.
        assertEquals(60 * 60 * 24 * 365, c.getMaxAge());
    }

    @Test
    public void loginCookieNameComesFromTheSettings() {
        assertEquals("ChangeLoginCookie_8080_cs", CookieMgr.LOGIN_COOKIE_NAME);
    }
}
