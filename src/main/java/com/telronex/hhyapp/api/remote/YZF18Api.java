/*
 * Static wrappers for the app's remote calls: each one fills a RequestParams with form fields and
 * hands a relative path to ApiHttpClient. The response is delivered later to the given
 * AsyncHttpResponseHandler, so callers act on the result in its callbacks. No state is kept
 * between calls.
 */
package com.telronex.hhyapp.api.remote;

import android.util.Log;

import com.telronex.hhyapp.api.ApiHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class YZF18Api {

	/**
	 * Posts the client type and version together with a fixed package name.
	 */
	public static void checkUpdateold(String clientType, String version,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("clientType", clientType);
		params.put("version", version);
		params.put("packageName","com.telronex.hhyapp");
		
		// These values are logged at error level.
		Log.e("update", "==========clientType=="+clientType);
		Log.e("update", "==========version=="+version);
		
		ApiHttpClient.post("ClientUpdate/CheckUpdate", params, handler);
	}
	/**
	 * Posts with empty parameters, so the server picks the reply from the path alone.
	 */
	public static void checkUpdateNew(AsyncHttpResponseHandler handler) {
		Log.e("update", "==========checkUpdateNew=="+ "");
		RequestParams params = new RequestParams();
		ApiHttpClient.post("APP_Version.json", params, handler);
	}
	
	public static void GetTradeApplicationByTradeId(String userCookies, String tradeId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userCookies", userCookies);
		params.put("tradeId", tradeId);
		ApiHttpClient.post("app/GetTradeApplicationByTradeId", params, handler);
	}
	
	/**
	 * All seven fields are placed in the request; the three img values go as plain strings, not as
	 * file uploads.
	 */
	public static void AddTradeComment(String userCookies, String tradeId, String score, String experience, String img1,
			String img2, String img3, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userCookies", userCookies);
		params.put("tradeId", tradeId);
		params.put("score", score);
		params.put("experience", experience);
		params.put("img1", img1);
		params.put("img2", img2);
		params.put("img3", img3);
		ApiHttpClient.post("app/AddTradeComment", params, handler);
	}
	
	/**
	 * Takes a full URL with no parameters and passes it straight to get_XINPAY.
	 */
	public static void xinPay(String url,AsyncHttpResponseHandler handler) {
		ApiHttpClient.get_XINPAY(url, handler);
	}
	
	/**
	 * Uses GET rather than POST, and the mjson value is sent under the key "code".
	 */
	public static void DealQrcode(String userCookies,String mjson,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userCookies", userCookies);
		params.put("code", mjson);
		ApiHttpClient.get("app/DealQrcode", params, handler);
	}

	
}
