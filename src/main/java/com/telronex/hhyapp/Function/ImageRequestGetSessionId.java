/*
 * A Volley image request that sends the stored session cookie and updates the stored session from
 * each response.
 */
package com.telronex.hhyapp.Function;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 带会话的图片请求（验证码、二维码），并记下服务器返回的会话
 */
public class ImageRequestGetSessionId extends ImageRequest {

	public ImageRequestGetSessionId(String url, Response.Listener<Bitmap> listener,
			Response.ErrorListener errorListener) {
		// Zero maximum width and height mean the bitmap is decoded at full size.
		super(url, listener, 0, 0, Bitmap.Config.ARGB_8888, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		// Without a stored session no Cookie header is sent, so the server may start a new one.
		if (MemberLoginChangedManager.JSESSIONID != null) {
			headers.put("Cookie", "JSESSIONID=" + MemberLoginChangedManager.JSESSIONID);
		}
		return headers;
	}

	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		// Unlike VolleySetSessionId, this takes the session from every response, replacing one
		// already stored.
		VolleySetSessionId.keepSessionId(response);
		return super.parseNetworkResponse(response);
	}
}
