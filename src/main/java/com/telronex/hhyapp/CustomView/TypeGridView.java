/*
 * A GridView that reports the full height of all its rows so an enclosing scroll view can scroll
 * it.
 */
package com.telronex.hhyapp.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在滚动页面中的网格：高度随内容，显示全部行
 */
public class TypeGridView extends GridView {

	public TypeGridView(Context context) {
		super(context);
	}

	public TypeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TypeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A very large AT_MOST height makes the grid measure every row; the shift keeps the size
		// within the bits a MeasureSpec has for size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
