/*
 * Keeps a per-user cookie listing the server, database and session token of each login, in the
 * form user*server|db|token:server|db|token:, and reads it back from the request. updateCookie
 * first finds the user for the token and reads the current cookie, then either starts a new value
 * or edits the existing one; both paths end in the private setCookie, which writes to the
 * response. The readers parse the part after '*' with one regex. LOGIN_COOKIE_NAME is built once,
 * when the class loads.
 */
package com.torlavex.cs.util;

import com.torlavex.cs.cmapi.CcmApi;
import com.torlavex.cs.cmapi.CcmApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * This class will be used to update the cookie with all the information about the 
 * servers we the user has logged in to.
 */
public class CookieMgr
{
	private static final Logger log = Logger.getLogger(CookieMgr.class);

	/**
	 * Both are used by every instance; res stays null when the request-only constructor is used,
	 * so such instances may only read cookies.
	 */
	private HttpServletRequest req = null;
	private HttpServletResponse res = null;

	private String PIPE = "|";
	private String SEPERATOR = ":";
	
	private String COOKIE_NAME = "CSInfoCookie_52";

	/**
	 * @param req
	 * @param res
	 */
	public CookieMgr(HttpServletRequest req, HttpServletResponse res)
	{
		super();
		this.req = req;
		this.res = res;
	}
	
	public CookieMgr(HttpServletRequest req)
	{
		super();
		this.req = req;
	}	

	/**
	 * This method will update the cookie or create a new cookie with the info about server, db and token.
	 * @param user
	 * @param server
	 * @param db
	 * @param sessionToken
	 */
	public void updateCookie(String user, String server, String db, String sessionToken)
	{
		try
		{
			// The user tied to the session token replaces the passed-in user; if the lookup fails,
			// the exception is logged at debug level and the passed-in user is kept.
			user = new CcmApi().GetActiveUserInfo(sessionToken).getUser();
		}
		catch (CcmApiException ex)
		{
			log.debug(ex);
		}
		String tmpCookie = getCookieForCurrentRelease();
		// A cookie that belongs to another user, or that has no '*', is dropped and replaced by a
		// fresh value.
		if (!(isCurrentUsersCookie(tmpCookie, user)))
		{
			tmpCookie = null;
		}
		if (tmpCookie == null)
		{
			createAndSetNewCookie(user, server, db, sessionToken);
		}
		else
		{
			updateAndSetCurrentCookie(tmpCookie, server, db, sessionToken);
		}

	}

	/**
	 * @param tmpCookie
	 * @param server
	 * @param db
	 * @param sessionToken
	 */
	private void updateAndSetCurrentCookie(String tmpCookie,String server, String db, String sessionToken)
	{
		String newCookie = server + PIPE + db + PIPE + sessionToken + SEPERATOR;
		// Nothing is written when the exact server|db|token: entry is already present.
		if (tmpCookie.indexOf(newCookie) == -1)
		{
			int serverDbIdx = tmpCookie.indexOf(server + PIPE + db + PIPE);
			if (serverDbIdx == -1)
			{
				if(tmpCookie.indexOf(SEPERATOR)!=-1)
					newCookie = tmpCookie + newCookie;
			}
			else
			{
				// replace the existing entry for this server and db
				int valEndIdx = tmpCookie.indexOf(SEPERATOR,serverDbIdx);
				// Example: for "alice*srvA|db1|t1:srvB|db2|t2:" and srvA, db1, t9, serverDbIdx is
				// 6 and valEndIdx is 17, giving "alice*srvB|db2|t2:srvA|db1|t9:". The updated
				// entry moves to the end.
				String beginVal = tmpCookie.substring(0,(serverDbIdx));
				String endVal = tmpCookie.substring((valEndIdx+1),tmpCookie.length());
				newCookie = beginVal + endVal + newCookie;
			}
			

			setCookie(newCookie);
		}
		
	}

	

	private void createAndSetNewCookie(String user, String server, String db, String sessionToken)
	{
		String cookieName = user;
		String newCookie = cookieName + "*" + server + PIPE + db + PIPE + sessionToken + SEPERATOR;
		setCookie(newCookie);
	}

	/**
	 * @param cookieStr
	 */
	private void setCookie(String cookieStr)
	{
		Cookie cookie = new Cookie(PTUtility.escape16(COOKIE_NAME), PTUtility.escape16(cookieStr));
		cookie.setPath("/");
		// Without session sharing no max age is set, so the cookie lasts only as long as the
		// browser session.
		if(PTUtility.getSystemData().isSessionSharingEnabled())
			cookie.setMaxAge(60 * 60 * 24 * 365);//expires in 1 year
		if (PTUtility.isSslEnabled())
			cookie.setSecure(true);
		res.addCookie(cookie);		
	}

	/**
	 * Set a cookie named cookieName with the value as cookieValue.
	 * 
	 * @param cookieValue
	 * @param cookieName
	 */
	public void setCookie(String cookieValue, String cookieName)
	{
		// The parameter is not manipulated.
		Cookie cookie = new Cookie(PTUtility.escape16(cookieName), PTUtility.escape16(cookieValue));
		cookie.setPath("/");
		// Unlike the private overload, this always sets a one-year lifetime (31,536,000 seconds).
		cookie.setMaxAge(60 * 60 * 24 * 365);//expires in 1 year
		if (PTUtility.isSslEnabled())
			cookie.setSecure(true);

		res.addCookie(cookie);
	}
	
	/**
	 * A quick regex to get the data for this release line.
	 */
	private static final Pattern DB_ROLE_TOKEN_REGEX = Pattern.compile("([^|]*)\\|([^|]*)\\|([^:]*):");

	public List<String> getDatabaseTokens(String serverPath, String databaseName) 
	{
		// An empty result covers a missing cookie as well as one with no user part, so an empty
		// list is returned.
		String cookieNoUser = getCookieNoUser();
		if (cookieNoUser == null || cookieNoUser.length() == 0) 
		{
			return Collections.EMPTY_LIST;
		}
		
		return extractTokensFromCookieWithoutUser(serverPath, databaseName, cookieNoUser);
	}
	
	private String getCookieNoUser()
	{
		String cookie = getCookieForCurrentRelease();
		if (cookie == null)
		{
			return "";
		}
		
		int starPos = cookie.indexOf('*');
		// A cookie with no '*', or with nothing after it, has no entries to read.
		if (starPos == -1 || starPos + 1 == cookie.length())
		{
			log.warn("Possible bad cookie in request");
			return "";
		}
		
		return cookie.substring(starPos + 1);
	}
	
	public String extractTokenFromCookie()
	{
		String token = "";
		Matcher matcher = DB_ROLE_TOKEN_REGEX.matcher(getCookieNoUser());
		// Each match overwrites token, so the token of the last entry is returned, or "" when
		// there are no entries.
		while (matcher.find()) 
		{
			token = matcher.group(3);
		}
		
		return token;
	}
	
	/*
	 * Collects the tokens stored for the given server; the token for the
	 * matching db comes first.
	 */
	private static List<String> extractTokensFromCookieWithoutUser(String serverUrlToFind, String dbToFind, String cookie) 
	{
		List<String> rvToken = new ArrayList<String>();
		Matcher m = DB_ROLE_TOKEN_REGEX.matcher(cookie);
		while (m.find()) 
		{
			String serverUrl = m.group(1);
			String db = m.group(2);
			String token = m.group(3);
			// Server names are compared exactly, with case counting.
			if (!serverUrl.equals(serverUrlToFind)) 
			{
				continue;
			}
			
			if (db.equals(dbToFind)) 
			{
				// since there might be multiple rows for this db and 
				// server, put this one at the top, such that the first row in the list
				// is exactly the matching row.
				rvToken.add(0, token);
			} 
			else 
			{
				// Example: entries srvA|db2|t2, srvA|db1|t1, srvB|db1|t3 with srvA and db1 give
				// [t1, t2]. When db1 appears more than once, later entries come before earlier
				// ones.
				rvToken.add(token);
			}
			
		}
		
		return rvToken;
	}

	private boolean isCurrentUsersCookie(String cookie, String user)
	{
		boolean rv = false;
		try
		{
			// A null cookie or a missing '*' throws inside the try block, and this method then
			// returns false. The user names are compared without regard to case.
			int asteriskLoc = cookie.indexOf("*");
			String cookieUser = cookie.substring(0, asteriskLoc);
			rv = cookieUser.equalsIgnoreCase(user);
		}
		catch (Exception e)
		{
			// yes, we just suck up a failure here
			rv = false;
		}
		
		return rv;
	}

	public String getCookieForCurrentRelease()
	{
		// Check for Cookie.
		Cookie[] cookies = req.getCookies();
		if (cookies != null && cookies.length > 0)
		{
			for (int i = 0; i < cookies.length; i++)
			{
				Cookie cook = cookies[i];
				// The name is compared without regard to case after unescape16; the first match is
				// returned, and null is returned when there is none.
				if (PTUtility.unescape16(cook.getName()).equalsIgnoreCase(COOKIE_NAME))
					return PTUtility.unescape16(cookies[i].getValue());
			}
		}
		return null;
	}
	
	public static final String LOGIN_COOKIE_NAME = populateCookieName();
	
	private static String populateCookieName()
	{
		String cookieName = null;
	    try
	    {
			// Example: context root "/app" on port 8080 gives "ChangeLoginCookie_8080_app".
			String contextRoot = PTUtility.getContextRoot().startsWith("/") ? 
					PTUtility.getContextRoot().substring(1) : PTUtility.getContextRoot();
	        cookieName = "ChangeLoginCookie_" + PTUtility.getServerPort() + "_" + 
	        	contextRoot;
	        			
	    }
	    catch (IllegalStateException illegalStateException)
	    {
	        // If an IllegalStateException is thrown, it is logged and LOGIN_COOKIE_NAME stays null
	        // for the life of the class.
	        log.error(illegalStateException.getMessage());
	    }
	    
	    return cookieName;
	}
	
	
}
