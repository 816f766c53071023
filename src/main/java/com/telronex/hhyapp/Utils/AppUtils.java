/*
 * Reads this app's version name from the package manager.
 */
package com.telronex.hhyapp.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

	/** 本应用的版本名，如 1.0.1 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package is not found, callers get null instead of an exception.
			return null;
		}
	}
}
