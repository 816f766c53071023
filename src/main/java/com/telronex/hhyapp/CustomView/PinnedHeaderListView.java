/*
 * A ListView that draws one extra header view pinned over its top edge. The adapter, when it
 * implements PinnedHeaderAdapter, decides per first visible position whether the header is hidden,
 * fixed, or being pushed up by the next section, and fills the header with that position's content
 * and an alpha. onMeasure and onLayout size and place the header, configureHeaderView computes its
 * offset and visibility, and dispatchDraw paints it after the list's own children.
 */
package com.telronex.hhyapp.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 头部悬浮的ListView：第一个可见行的标题固定在列表顶部，由适配器的状态决定显示方式
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * Lets the adapter, rather than the list, decide what the pinned header shows and how.
	 */
	public interface PinnedHeaderAdapter {
		/** 不显示 */
		int PINNED_HEADER_GONE = 0;
		/** 固定在顶部 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 固定在顶部，被下一行顶上去 */
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		/**
		 * alpha runs from 0 to 255 and falls as the header is pushed up.
		 */
		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;
	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * Set by configureHeaderView and read by dispatchDraw.
	 */
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		// No fading edge, so the pinned header is not faded at the top.
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement the interface leaves mAdapter null, and
		// configureHeaderView then keeps the header hidden.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a real child, so it is measured by hand with the list's own specs.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// Each layout pass updates the header for the current first visible row.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** 按第一个可见行设置悬浮头部 */
	public void configureHeaderView(int position) {
		// With no header, no suitable adapter or no rows yet, nothing is drawn.
		if (mHeaderView == null || mAdapter == null || getChildCount() == 0) {
			mHeaderViewVisible = false;
			return;
		}
		// Stays 0 for the fixed state, pinning the header at the top.
		int y = 0;
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			return;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			// 第一行的底边高于头部时，头部随之上移
			y = Math.min(0, getChildAt(0).getBottom() - mHeaderViewHeight);
			break;
		}
		mAdapter.configurePinnedHeader(mHeaderView, position,
				mHeaderViewHeight == 0 ? MAX_ALPHA : MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight);
		// Lays out again only when the offset changed.
		if (mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
		}
		mHeaderViewVisible = true;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so the header covers them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
