/*
 * Base fragment for ViewPager pages that loads its data only when the page becomes visible.
 */
package com.telronex.hhyapp.Fragment;

import android.support.v4.app.Fragment;

/**
 * 主页四个Fragment的父类：可见时懒加载
 */
public abstract class ParentFragment extends Fragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Read back from the getter after super, so it holds the hint the fragment actually
		// stores.
		isVisible = getUserVisibleHint();
		if (isVisible) {
			// Runs each time the hint turns true, so subclasses may see lazyLoad more than once
			// and before their views exist.
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
