/*
 * Vertical LinearLayout that stacks a text header above a child view built by the subclass, and
 * turns a downward drag into a refresh request. onInterceptTouchEvent takes over a gesture only
 * when no refresh is running, the drag has passed the touch slop and the child reports it is at
 * the top. onTouchEvent then maps half the drag distance, counted in header heights, to header
 * states. Releasing at a ratio of 1 or more moves to REFRESHING and calls the listener. The caller
 * must then call onPullDownRefreshComplete to hide the header.
 */
package com.telronex.hhyapp.PullDownToRefresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的容器：上面是头部，下面是可刷新的视图。可刷新的视图在顶部时向下拉，拉过头部的高度后松开即刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final HeaderLayout mHeaderLayout;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private OnRefreshListener<T> mRefreshListener;
	private float mDownY;

	public PullToRefreshBase(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Touch slop is read once and is already scaled for density. Drags shorter than it stay
		// with the child view.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new HeaderLayout(context);
		// Runs during this constructor, before the subclass's own field initializers, so
		// createRefreshableView must not rely on subclass fields.
		mRefreshableView = createRefreshableView(context);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the child fill whatever space the header leaves.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// Starting in RESET keeps the header GONE until a pull begins.
		mHeaderLayout.setState(ILoadingLayout.State.RESET);
	}

	/** 创建可刷新的视图 */
	protected abstract T createRefreshableView(Context context);

	/** 可刷新的视图是否在顶部 */
	protected abstract boolean isReadyForPullDown();

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		// Writes straight into the header's private TextView; the outer class can reach it because
		// HeaderLayout is nested.
		mHeaderLayout.mTimeText.setText(label);
	}

	/** 下拉刷新结束，收起头部 */
	public void onPullDownRefreshComplete() {
		mHeaderLayout.setState(ILoadingLayout.State.RESET);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records the down position. Once interception starts, later moves go to onTouchEvent
			// and are measured from this same point.
			mDownY = event.getY();
			// Never intercepts on down, so taps and the child's own scrolling start normally.
			return false;
		case MotionEvent.ACTION_MOVE:
			// An upward move gives a negative difference and is never intercepted, and nothing is
			// intercepted while REFRESHING is in progress.
			return mHeaderLayout.getState() != ILoadingLayout.State.REFRESHING
					&& event.getY() - mDownY > mTouchSlop && isReadyForPullDown();
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child takes the down. Returning true keeps the rest of the gesture
			// here.
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The drag is halved, then divided by the header height. At density 2 the header is
			// 120 px: a 240 px drag gives 1.0 and RELEASE_TO_REFRESH, while 200 px gives about
			// 0.83 and PULL_TO_REFRESH.
			mHeaderLayout.onPull((event.getY() - mDownY) / 2 / mHeaderLayout.getContentSize());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL is treated like UP, so a cancelled gesture past the threshold also starts a
			// refresh. Any shorter pull resets and hides the header.
			if (mHeaderLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
				// Without a listener the header stays in REFRESHING, and pulls stay blocked until
				// onPullDownRefreshComplete.
				if (mRefreshListener != null) {
					mRefreshListener.onPullDownToRefresh(this);
				}
			} else {
				mHeaderLayout.setState(ILoadingLayout.State.RESET);
			}
			return true;
		default:
			return false;
		}
	}

	/**
	 * 头部：提示文字和最后更新时间
	 */
	private static class HeaderLayout extends LinearLayout implements ILoadingLayout {

		private final TextView mHintText;
		private final TextView mTimeText;
		/**
		 * NONE until the outer constructor sets RESET; both states hide the header.
		 */
		private State mState = State.NONE;

		HeaderLayout(Context context) {
			super(context);
			setOrientation(VERTICAL);
			// The minimum height equals one threshold unit, so the header is at least as tall as
			// the distance that arms a refresh.
			setMinimumHeight(getContentSize());
			mHintText = new TextView(context);
			mTimeText = new TextView(context);
			addView(mHintText);
			addView(mTimeText);
		}

		@Override
		public void onPull(float scaleOfLayout) {
			// A ratio of exactly 1 already counts as release-to-refresh.
			setState(scaleOfLayout >= 1 ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
		}

		@Override
		public int getContentSize() {
			// 60 dp converted to pixels and truncated: density 1.5 gives 90, density 2.75 gives
			// 165.
			return (int) (60 * getResources().getDisplayMetrics().density);
		}

		@Override
		public void setState(State state) {
			mState = state;
			// Visibility depends on state alone: RESET and NONE hide the header, and the other
			// three states show it.
			setVisibility(state == State.RESET || state == State.NONE ? GONE : VISIBLE);
			if (state == State.PULL_TO_REFRESH) {
				mHintText.setText("下拉可以刷新");
			} else if (state == State.RELEASE_TO_REFRESH) {
				mHintText.setText("松开后刷新");
			} else if (state == State.REFRESHING) {
				mHintText.setText("正在加载...");
			}
		}

		@Override
		public State getState() {
			return mState;
		}
	}
}
