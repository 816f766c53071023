/*
 * Writes info-level log lines under the single tag hhyapp.
 */
package com.telronex.hhyapp.Utils;

import android.util.Log;

/**
 * Log统一管理类
 */
public class L {

	private static final String TAG = "hhyapp";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
