/*
 * Drives a ViewPager over a list of prebuilt page views, one per slide. Each page gets its slide's
 * image and a click handler that passes the page index to HomeFragmentViewPagerListener. refresh
 * swaps in a new view list, and since getItemPosition always answers POSITION_NONE, the pager then
 * rebuilds every page. The page view itself is the key that instantiateItem returns and
 * destroyItem removes from the container.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telronex.hhyapp.Models.shoper.ShoperSlide;
import com.telronex.hhyapp.listener.HomeFragmentViewPagerListener;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HomeViewPagerAdapter extends PagerAdapter {

	private List<View> list;
	private Context context;
	private FinalBitmap fb;
	private List<ShoperSlide> slides;
	public int pos;
	private HomeFragmentViewPagerListener listener;

	public HomeViewPagerAdapter(Context context, List<View> list, List<ShoperSlide> slides,HomeFragmentViewPagerListener listener) {
		this.context = context;
		this.list = list;
		this.slides = slides;
		fb = FinalBitmap.create(context);
		this.listener = listener;
	}

	public void refresh(List<View> list) {
		this.list = list;
		// 更新列表
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reports one page when the list is null or empty, and otherwise one page per view.
		return list != null && list.size() >= 1 ? list.size() : 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		

		// object is the page view itself (see instantiateItem), also when refresh() has since
		// handed over another list.
		((ViewPager) container).removeView((View) object);// 删除页卡
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;// 刷新时重建所有页面
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		// slides and list are indexed by the same position, so page n shows slide n's image. Image
		// loading and the click handler are only set up when slides has entries.
		if (slides.size()>0) {
			fb.display(list.get(position), "http://www.shop.example/" + slides.get(position).getImgPath());
			list.get(position).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.viewpagerClickLinseener(position);
				}
			});
		}
	
		((ViewPager) container).addView(list.get(position));// 添加页卡
		// Holds the page built most recently, which with the pager's preloading of neighbours is
		// not necessarily the page on screen.
		pos = position;
		return list.get(position);// 返回该view对象,作为key
	}

}
