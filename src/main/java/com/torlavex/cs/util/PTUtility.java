/*
 * Loads ptutility.properties from the class path once, when the class is initialized, and answers
 * every setting from that one shared Properties. escape16 and unescape16 are a pair of helpers
 * that do not use it. A missing or unreadable file leaves every setting unset: flags then read
 * false, and required settings throw IllegalStateException on each call.
 */
package com.torlavex.cs.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Cookie-safe escaping and the server settings of ptutility.properties (on the class path).
 */
public class PTUtility
{
	private static final Properties settings = load();

	private static Properties load()
	{
		Properties p = new Properties();
		// The leading slash looks the resource up at the root of the class path; a missing
		// resource yields null.
		try (InputStream in = PTUtility.class.getResourceAsStream("/ptutility.properties"))
		{
			if (in != null)
				p.load(in);
		}
		catch (IOException e)
		{
			// no settings: every setting is unset
		}
		return p;
	}

	private static String setting(String key)
	{
		String value = settings.getProperty(key);
		// A blank value counts as unset, and returned values are trimmed.
		if (value == null || value.trim().length() == 0)
			throw new IllegalStateException("The setting " + key + " is not configured in ptutility.properties");
		return value.trim();
	}

	/**
	 * Escapes every character but ASCII letters, digits, '_', '-', '.' and '*' as '%' and its four
	 * hexadecimal digits, so that the result is safe as a cookie name or value.
	 */
	public static String escape16(String s)
	{
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// E.g. "a b" gives "a%0020b" and '@' gives %0040. Each UTF-16 char is escaped alone in
			// lowercase hex, so a surrogate pair becomes two escapes.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "_-.*".indexOf(c) >= 0)
				b.append(c);
			else
				b.append('%').append(String.format("%04x", (int) c));
		}
		return b.toString();
	}

	/**
	 * Reverses escape16; text that escape16 did not make is returned as it is.
	 */
	public static String unescape16(String s)
	{
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// An escape needs all four hex digits present, which the bound i + 4 < length
			// guarantees; "%00" and "100%" pass through as they are. Upper-case hex is accepted
			// too.
			if (c == '%' && i + 4 < s.length() && s.substring(i + 1, i + 5).matches("[0-9a-fA-F]{4}"))
			{
				b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
				i += 4;
			}
			else
				b.append(c);
		}
		return b.toString();
	}

	public static SystemData getSystemData()
	{
		return new SystemData();
	}

	/** A yes/no setting; unset is no. */
	private static boolean flag(String key)
	{
		// Only "true", in any case, counts; "yes" or "1" read as false.
		return Boolean.parseBoolean(settings.getProperty(key, "false").trim());
	}

	public static boolean isSslEnabled()
	{
		return flag("ssl.enabled");
	}

	/** @throws IllegalStateException when no context root is configured */
	public static String getContextRoot()
	{
		return setting("context.root");
	}

	/** @throws IllegalStateException when no server port is configured */
	public static String getServerPort()
	{
		return setting("server.port");
	}

	/** The server-wide settings. */
	public static class SystemData
	{
		/**
		 * Reads the shared settings on every call, not a copy taken when the SystemData was made.
		 */
		public boolean isSessionSharingEnabled()
		{
			return flag("sessionSharing.enabled");
		}
	}
}
