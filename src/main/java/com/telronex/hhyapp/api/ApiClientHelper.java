/*
 * Builds a slash-separated user-agent string from app version, OS release, device model and the
 * app id.
 */
package com.telronex.hhyapp.api;

import android.os.Build;

import com.telronex.hhyapp.AppContext;

public class ApiClientHelper {
	
	public static String getUserAgent(AppContext appContext) {
		StringBuilder ua = new StringBuilder("appvendor.example");
		// The char '/' joined to a String yields text, so a versionName of 2.1 and versionCode of
		// 21 give "/2.1_21".
		ua.append('/' + appContext.getPackageInfo().versionName + '_'
				+ appContext.getPackageInfo().versionCode);// app版本信息
		ua.append("/Android");// 手机系统平台
		ua.append("/" + android.os.Build.VERSION.RELEASE);// 手机系统版本
		ua.append("/" + android.os.Build.MODEL); // 手机型号
		ua.append("/" + appContext.getAppId());// 客户端唯一标识
		return ua.toString();
	}
}
