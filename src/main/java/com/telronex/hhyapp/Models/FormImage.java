/*
 * Wraps a bitmap to be sent as a PNG image part.
 */
package com.telronex.hhyapp.Models;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 上传的一张图片，以 PNG 发送
 */
public class FormImage {

	private Bitmap bitmap;

	public FormImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public byte[] getValue() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 has no effect; a new byte array is produced on every
		// call.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}
}
