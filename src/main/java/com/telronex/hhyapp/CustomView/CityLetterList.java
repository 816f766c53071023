/*
 * Draws a vertical strip of letters, each taking an equal share of the height, and reports which
 * letter's index a finger is on. setLetterColor highlights one letter and redraws; touch events
 * map the y position to an index and call the listener only when the index changes.
 */
package com.telronex.hhyapp.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telronex.hhyapp.R;

/**
 * 城市列表右侧的字母条：城市首字母（无 I、O、U、V），与 res/raw/city 的分组一一对应
 */
public class CityLetterList extends View {

	/**
	 * Twenty-two letters; the index passed to the listener is a position in this array, not an
	 * offset in the alphabet.
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L",
			"M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z" };
	/** 为true时，城市列表按滚动位置设置字母高亮 */
	public boolean isSetColor = false;
	/** 高亮第几个字母，从1数起，0为不高亮 */
	private int letterColor = 0;
	/**
	 * Index of the letter last reported, or -1 once the finger is lifted.
	 */
	private int touched = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;

	public interface OnTouchingLetterChangedListener {
		/** s：按下的字母在分组中的下标，从0数起 */
		void onTouchingLetterChanged(int s);
	}

	public CityLetterList(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setLetterColor(int letterColor) {
		this.letterColor = letterColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets an equal slice: a 440 px tall view gives 20 px per letter.
		float h = (float) getHeight() / LETTERS.length;
		// The text is sized to 80% of the slice or of the width, whichever is smaller, so letters
		// fit both ways.
		paint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			// The highlight count starts at 1, so letterColor 1 colors "A" and 0 colors none.
			paint.setColor(getResources().getColor(i + 1 == letterColor ? R.color.light_blue_title : R.color.gray));
			// The baseline sits 80% down the slice, leaving room below for descenders.
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: y = 105 on a 440 px view gives 105 / 440 * 22 = 5.25, cast to 5, which is "F".
		int s = (int) (event.getY() / getHeight() * LETTERS.length);
		// Clearing on lift lets the next press on the same letter be reported again.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touched = -1;
		} else if (s != touched && s >= 0 && s < LETTERS.length) {
			touched = s;
			if (listener != null) {
				listener.onTouchingLetterChanged(s);
			}
		}
		// Always consumes the event so the strip keeps getting the move and up events.
		return true;
	}
}
