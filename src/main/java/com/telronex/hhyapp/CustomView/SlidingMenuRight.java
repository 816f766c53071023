/*
 * Shows or hides the menu, the second child laid over the first, by switching its visibility
 * between VISIBLE and GONE.
 */
package com.telronex.hhyapp.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 右侧滑出菜单：第一个子 View 为内容，第二个为菜单（靠右，初始隐藏）
 */
public class SlidingMenuRight extends FrameLayout {

	public SlidingMenuRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View menu() {
		return getChildAt(1);
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		// Any state other than VISIBLE, including INVISIBLE, counts as closed and turns the menu
		// on.
		menu().setVisibility(menu().getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	public void closeMenu() {
		menu().setVisibility(GONE);
	}
}
