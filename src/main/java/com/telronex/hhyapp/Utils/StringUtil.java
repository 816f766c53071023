/*
 * Null-or-empty check for strings; whitespace-only strings count as non-empty.
 */
package com.telronex.hhyapp.Utils;

public class StringUtil {
	public static Boolean isEmpty(String str) {
		return str == null || str.equals("") ? true : false;
	}
}
