/*
 * A horizontal scroll view whose single child holds a menu at four fifths of the screen width and
 * then a content view a full screen wide. On layout changes it scrolls past the menu so the
 * content fills the screen; on release, or on toggle, it animates to either fully open or fully
 * closed.
 */
package com.telronex.hhyapp.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 左侧滑动菜单：唯一的子布局里第一个视图是菜单，第二个是内容。
 * 打开时内容在屏幕上，向右滑动或点菜单按钮露出菜单，松手后停在菜单打开或关闭处。
 */
public class SlidingMenuLeft extends HorizontalScrollView {

	/**
	 * Scroll offset at which the menu is fully hidden.
	 */
	private int menuWidth;

	public SlidingMenuLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup wrapper = (ViewGroup) getChildAt(0);
		// Example: a 1080 px screen gives an 864 px menu.
		menuWidth = width * 4 / 5;
		// The widths are set before super.onMeasure so the wrapper is measured with them; the
		// wrapper must have at least two children.
		wrapper.getChildAt(0).getLayoutParams().width = menuWidth;
		wrapper.getChildAt(1).getLayoutParams().width = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Only on a size or position change, so a normal relayout does not close an open menu.
			scrollTo(menuWidth, 0);// 菜单先隐藏
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// With menuWidth 864 the halfway mark is 432: releasing at 300 opens the menu (scroll
			// to 0), at 500 closes it.
			smoothScrollTo(getScrollX() < menuWidth / 2 ? 0 : menuWidth, 0);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 菜单按钮：菜单关闭时打开，打开时关闭 */
	public void toggle() {
		// The same halfway test as on release, but choosing the opposite end.
		smoothScrollTo(getScrollX() < menuWidth / 2 ? menuWidth : 0, 0);
	}
}
