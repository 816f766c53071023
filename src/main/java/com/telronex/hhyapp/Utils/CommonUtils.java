/*
 * Static helpers for views and photo files: a view lookup that casts to the caller's type, a
 * timestamp-named JPEG path on external storage, and a bitmap writer that targets one fixed JPEG
 * path.
 */
package com.telronex.hhyapp.Utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

	/************************************* view *************************************************/
	
	@SuppressWarnings("unchecked")
	public static <T extends View> T fv(View view, int resId) {
		// The cast is unchecked, so a wrong T only fails with ClassCastException at the caller's
		// assignment.
		return (T) view.findViewById(resId);
	}
	
	public static File getTempFile() {
		return new File(Environment.getExternalStorageDirectory(),
				getPhotoFileName());
	}

	private static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so names look like IMG_ plus an 8-digit date, underscore
		// and 6-digit 24-hour time, then .jpg; two calls within one second give the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
     * save the bitmap file into file
     * @param bitmap
     * @return the file, or null when it could not be written
     */
    public static File saveBitmapFile(Bitmap bitmap) {
        File file = new File("/mnt/sdcard/pic/hhytx.jpg");
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closing runs on success and failure alike; a close failure is only printed and the
			// file is still returned.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
        return file;
    }
	
}
