package com.ibm.cs.bpws.runtime;

import java.io.Serializable;

/**
 * Helper class to support debugging and assertions. Public fields 
 *	DEBUG_ON (boolean) and DEBUG_LEVEL (int) 
 * are taken from the command line properties DEBUGGING_ON and 
 * DEBUGGING_LEVEL respectively; values if not overridden are
 * DEBUG_ON=true and DEBUG_LEVEL=0.
 *
 * <P>Conventions on levels: 
 * <UL><LI>10 - Assertions (should always be shown).
 * <LI>5 - Scoping/referencing stuff (only used when the tough den looks into
 * scoping).
 * <LI>1 - Very important runtime information (new message, published 
 * notification etc)
 * <LI>0 - Less important (other functions)
 * </UL>
 * 
 */
public class Debug implements Serializable {
	public static boolean DEBUG_ON = false;
	public static int DEBUG_LEVEL = 0;

	static {
		// Only the exact value "true" keeps output on, and any other value turns it off. An absent
		// property also leaves output on, so output is on by default.
		String debugValueProp = System.getProperty("DEBUGGING_ON");
		if (debugValueProp != null && !debugValueProp.equals("true"))
			DEBUG_ON = false;
		else
			DEBUG_ON = true;

		String debugLevelProp = System.getProperty("DEBUGGING_LEVEL");
		if (debugLevelProp != null) {
			// A non-numeric value throws NumberFormatException and class initialization fails.
			// Values are clamped to 0..10, so -3 becomes 0 and 15 becomes 10.
			int debugLevel = Integer.parseInt(debugLevelProp);
			if (debugLevel < 0)
				debugLevel = 0;
			else if (debugLevel >= 10)
				debugLevel = 10;
			DEBUG_LEVEL = debugLevel;
		}

	}

	/**
	 * Assertions use level 10, the clamp maximum, so they print whenever DEBUG_ON is set.
	 */
	public static void assert_(boolean condition, String message) {
		if (!condition)
			error("Assertion failed: " + message, 10);
	}

	/**
	 * Prints error.
	 * @param message    The message to print
	 */
	public static void error(String message) {
		error(message, 0);
	}
	
	/**
	 * Prints error.
	 * @param message    The message to print
	 * @param level      The level at which to print
	 */
	public static void error(String message, int level) {
		if (DEBUG_ON) {
			// A message prints when its level is at least DEBUG_LEVEL. With DEBUG_LEVEL 5, a
			// level-1 message is dropped and a level-10 message is shown.
			if (level >= Debug.DEBUG_LEVEL)
				System.err.println("WSC Error >> " + message);
		}
	}

	/**
	 * Prints info.
	 * @param message    The message to print
     */
	public static void info(String message) {
		info(message, 0);
	}
	
	/**
	 * Prints info.
	 * @param message    The message to print
	 * @param level      The level at which to print
     */
	public static void info(String message, int level) {
		if (DEBUG_ON) {
			if (level >= Debug.DEBUG_LEVEL)
				System.err.println("WSC Info >> " + message);
		}
	}
	
	/**
	 * Prints warning.
	 * @param message    The message to print
     */
	public static void warning(String message) {
		warning(message, 0);
	}
	
	/**
	 * Prints warning.
	 * @param message    The message to print
	 * @param level      The level at which to print
     */
	public static void warning(String message, int level) {
		if (DEBUG_ON) {
			if (level >= Debug.DEBUG_LEVEL)
				System.err.println("WSC Warning >> " + message);
		}
	}
	
}
