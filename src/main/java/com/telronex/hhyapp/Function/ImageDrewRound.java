/*
 * Starts a system crop activity for an image and delivers the result to the given activity.
 */
package com.telronex.hhyapp.Function;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telronex.hhyapp.Fragment.MeFragment;

/**
 * 头像裁剪：调用系统裁剪，结果（extras 中的 "data" 位图）以请求码 MeFragment.PHOTO_REQUEST_CUT 返回
 */
public class ImageDrewRound {

	private Activity activity;

	public ImageDrewRound(Activity activity) {
		this.activity = activity;
	}

	/** 裁剪为 size x size 的正方形 */
	public void startPhotoZoom(Uri uri, int size) {
		// The crop action is handled by whatever camera or gallery app registers it; the result
		// arrives in onActivityResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 ratio keeps the selection square.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// Asks for the cropped bitmap in the result extras rather than written to a file.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, MeFragment.PHOTO_REQUEST_CUT);
	}
}
