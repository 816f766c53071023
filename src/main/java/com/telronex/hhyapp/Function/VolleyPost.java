/*
 * A Volley POST that sends its params URL-encoded, adds a JSESSIONID cookie when one was set, and
 * reads the reply as UTF-8 text.
 */
package com.telronex.hhyapp.Function;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * POST 表单请求，空值的参数不发送，可带会话，返回按 UTF-8 读取
 */
public class VolleyPost extends StringRequest {

	/**
	 * Session id for the Cookie header; null sends no cookie.
	 */
	private String sendCookie;

	public VolleyPost(Context context, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		this(url, listener, errorListener);
	}

	protected VolleyPost(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
	}

	public void setSendCookie(String sessionId) {
		this.sendCookie = sessionId;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		// The header map is built anew each time, carrying only the cookie.
		if (sendCookie != null) {
			headers.put("Cookie", "JSESSIONID=" + sendCookie);
		}
		return headers;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The base request returns null params, which gives an empty body.
		Map<String, String> params = getParams();
		StringBuilder body = new StringBuilder();
		try {
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Null values are dropped, as URLEncoder cannot encode them.
					if (entry.getValue() == null) {
						continue;
					}
					// Separators go only between pairs, so there is none at either end.
					if (body.length() > 0) {
						body.append('&');
					}
					// Example: {"a": "x y", "b": null} becomes "a=x+y"; URLEncoder turns spaces
					// into "+".
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
			return body.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decoded as UTF-8 whatever charset the server declares.
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		// Cache headers come from the response, so Volley's cache follows the server's rules.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
