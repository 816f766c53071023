package com.telronex.hhyapp.Function;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.telronex.hhyapp.Models.FormImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传图片：multipart/form-data，带会话
 */
public class PostUploadRequest extends Request<String> {

	private static final String BOUNDARY = "----hhyappFormBoundary";
	private final List<FormImage> formImages;
	private final Response.Listener<String> listener;
	private String sendCookie;

	public PostUploadRequest(String url, List<FormImage> formImages,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.formImages = formImages;
		this.listener = listener;
	}

	public void setSendCookie(String sessionId) {
		this.sendCookie = sessionId;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		if (sendCookie != null) {
			headers.put("Cookie", "JSESSIONID=" + sendCookie);
		}
		return headers;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			for (FormImage image : formImages) {
				bos.write(("--" + BOUNDARY + "\r\n"
						+ "Content-Disposition: form-data; name=\"file\"; filename=\"image.png\"\r\n"
						+ "Content-Type: image/png\r\n\r\n").getBytes("UTF-8"));
				bos.write(image.getValue());
				bos.write("\r\n".getBytes("UTF-8"));
			}
			bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, "UTF-8");
		} catch (IOException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
