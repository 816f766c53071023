/*
 * Checks for an active, connected network. When there is none, it fires the shared no-network
 * callback as a side effect.
 */
package com.telronex.hhyapp.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telronex.hhyapp.listener.ErrorInternetConnection;

/**
 * 网络状态
 */
public class NetUtils {

	/** 没有网络时的提示，由首页设置 */
	public static ErrorInternetConnection errorInternetConnection;

	public static boolean isConnectionInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network.
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		// Every false result fires the callback if one is set, so repeated checks repeat the
		// notice.
		if (errorInternetConnection != null) {
			errorInternetConnection.errorInternet();
		}
		return false;
	}
}
