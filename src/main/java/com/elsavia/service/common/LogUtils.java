/*
 * Logging hooks with empty bodies, so every call returns without recording anything.
 */
package com.elsavia.service.common;

public class LogUtils {
   
	public static void logError(String err) {
	}
	
	public static void logWithTag(String content, String tag) {
	}
	
	public static void logDebug(String content) {
	}
}
