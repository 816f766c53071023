/*
 * POST request with a fixed parameter map that records the server's session id on first contact.
 * keepSessionId is shared with VolleyGetSessionId and ImageRequestGetSessionId and writes
 * MemberLoginChangedManager.JSESSIONID, the value ImageRequestGetSessionId sends back as its
 * cookie.
 */
package com.telronex.hhyapp.Function;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;

import java.util.Map;

/**
 * 携带 SessionId 的 POST 请求；还没有会话时记下服务器给的会话
 */
public class VolleySetSessionId extends VolleyPost {

	/**
	 * Returned as is by getParams; null values in it are skipped by VolleyPost.getBody.
	 */
	private final Map<String, String> params;

	public VolleySetSessionId(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		super(url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// An existing session is kept, so later responses cannot replace it here.
		if (MemberLoginChangedManager.JSESSIONID == null) {
			keepSessionId(response);
		}
		return super.parseNetworkResponse(response);
	}

	/**
	 * 从返回的 Set-Cookie 中取出 JSESSIONID
	 */
	static void keepSessionId(NetworkResponse response) {
		// Volley's header map keeps one value per name, so only one Set-Cookie header is read.
		String cookie = response.headers == null ? null : response.headers.get("Set-Cookie");
		if (cookie == null) {
			return;
		}
		// Example: "JSESSIONID=ABC; Path=/" splits into "JSESSIONID=ABC" and "Path=/", storing
		// ABC.
		for (String part : cookie.split(";")) {
			// Limit 2 keeps any "=" inside the value; parts without "=" such as "HttpOnly" give
			// one element and are skipped.
			String[] pair = part.trim().split("=", 2);
			if (pair.length == 2 && "JSESSIONID".equals(pair[0])) {
				MemberLoginChangedManager.JSESSIONID = pair[1];
			}
		}
	}
}
