/*
 * Shows its image clipped to a circle centered in the view, with a radius of half the shorter
 * side.
 */
package com.telronex.hhyapp.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class CustomImageView extends ImageView {

	private final Path circle = new Path();

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw so it follows the current size.
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Clipping before super.onDraw limits the whole image to the circle.
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
