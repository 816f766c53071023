/*
 * Makes a circular copy of the default head image, sized to the image's shorter side.
 */
package com.telronex.hhyapp.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.telronex.hhyapp.R;

/**
 * 圆形头像
 */
public class DrewRound {

	private Context context;

	public DrewRound(Context context) {
		this.context = context;
	}

	/**
	 * 把默认头像裁成圆形
	 */
	public Bitmap toRoundCorner() {
		Bitmap head = BitmapFactory.decodeResource(context.getResources(), R.drawable.round_head_default);
		// A 120 x 100 image gives a 100 x 100 output.
		int size = Math.min(head.getWidth(), head.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first as the mask the image is combined with.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// With SRC_IN the image shows only where the circle already has pixels; the rest stays
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Drawn at the origin, so for a non-square image its top-left square is what stays inside
		// the circle.
		canvas.drawBitmap(head, 0, 0, paint);
		return output;
	}
}
