/*
 * Takes a photo with the camera app and decodes a QR code from it. onCreate launches the capture
 * intent at once. onActivityResult decodes the returned bitmap and finishes with either the text
 * or RESULT_CANCELED.
 */
package com.telronex.hhyapp.zxing.scanning;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描二维码：用相机拍一张照片，解出其中的二维码，文字以 "result" 返回（RESULT_OK）；
 * 取消拍照或没有读出二维码时返回 RESULT_CANCELED
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The capture intent is launched on every onCreate, including when the activity is
		// re-created. Request code 0 is not checked when the result comes back.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String text = null;
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			// With no output URI, the camera app returns only a small thumbnail in the "data"
			// extra, and that thumbnail is what gets decoded.
			text = decode((Bitmap) data.getExtras().get("data"));
		}
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private static String decode(Bitmap photo) {
		if (photo == null) {
			return null;
		}
		// All pixels are read as ARGB ints for RGBLuminanceSource to turn into luminance. For
		// example, a 160x120 thumbnail gives 19,200 ints.
		int width = photo.getWidth(), height = photo.getHeight();
		int[] pixels = new int[width * height];
		photo.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
