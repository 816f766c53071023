/*
 * Supplies a plain ScrollView as the refreshable child. It counts as ready for a pull only when
 * scrolled exactly to the top.
 */
package com.telronex.hhyapp.PullDownToRefresh;

import android.content.Context;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}
}
