/*
 * Uploads images as a multipart/form-data POST, each image its own PNG part.
 */
package com.telronex.hhyapp.Function;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telronex.hhyapp.Models.FormImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 上传图片：multipart/form-data，带会话
 */
public class PostUploadRequest extends VolleyPost {

	/**
	 * Marks where parts begin and end; it must match the one named in the Content-Type header.
	 */
	private static final String BOUNDARY = "----hhyappFormBoundary";
	private final List<FormImage> formImages;

	public PostUploadRequest(String url, List<FormImage> formImages,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
		this.formImages = formImages;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// Every part uses the field name "file" and the same file name, so the server sees
			// repeated fields.
			for (FormImage image : formImages) {
				bos.write(("--" + BOUNDARY + "\r\n"
						+ "Content-Disposition: form-data; name=\"file\"; filename=\"image.png\"\r\n"
						+ "Content-Type: image/png\r\n\r\n").getBytes("UTF-8"));
				// getValue compresses the bitmap to PNG each time the body is built.
				bos.write(image.getValue());
				bos.write("\r\n".getBytes("UTF-8"));
			}
			// The closing delimiter is written even with no images, giving a body with no parts.
			bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			// ByteArrayOutputStream declares IOException on write, though it writes only to
			// memory.
			throw new RuntimeException(e);
		}
		return bos.toByteArray();
	}
}
