/*
 * Request for login that always stores the session given in the response.
 */
package com.telronex.hhyapp.Function;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.Map;

/**
 * 登陆专用：发送已有的会话，并记下服务器返回的会话
 */
public class VolleyGetSessionId extends VolleySetSessionId {

	public VolleyGetSessionId(Context context, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		super(url, listener, errorListener, params);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Stores the response's session before the parent's check, which then sees one present and
		// leaves it alone.
		keepSessionId(response);
		return super.parseNetworkResponse(response);
	}
}
