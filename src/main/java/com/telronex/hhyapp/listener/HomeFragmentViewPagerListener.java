/*
 * A single callback that passes an int order when the view pager is clicked.
 */
package com.telronex.hhyapp.listener;

//Fragment主界面textView点击接口
public interface HomeFragmentViewPagerListener {
	void viewpagerClickLinseener(int order);
}
