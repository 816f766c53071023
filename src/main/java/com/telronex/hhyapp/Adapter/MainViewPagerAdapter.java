package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 引导页的适配器，每页就是列表中的一个 View
 */
public class MainViewPagerAdapter extends PagerAdapter {

	/**
	 * The same View objects are added to and removed from the pager, so each may be shown on one
	 * page only.
	 */
	private List<View> list;

	public MainViewPagerAdapter(Context context, List<View> list) {
		this.list = list;
	}

	/**
	 * Replacing the list and notifying lets the pager ask for the count again; pages already
	 * created stay unless getItemPosition says otherwise.
	 */
	public void refresh(List<View> list) {
		this.list = list;
		// 更新列表
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page View itself as its key.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(list.get(position));// 删除页卡
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(list.get(position));// 添加页卡
		return list.get(position);// 返回该view对象,作为key
	}

}
