package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telronex.hhyapp.Models.shoper.ShoperImg;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 商家图片分页适配器。没有图片时只有调用方做好的一页默认图
 */
public class MerchantDatailViewPagerAdapter extends PagerAdapter {
	// 图片视图容器
	private List<View> list;
	// 商家图片
	private List<ShoperImg> shoperImgList;
	// 加载图片
	private FinalBitmap fb;

	public MerchantDatailViewPagerAdapter(Context context, List<View> list, List<ShoperImg> shoperImgList) {
		this.list = list;
		this.shoperImgList = shoperImgList;
		fb = FinalBitmap.create(context);
	}

	/**
	 * 刷新适配器
	 */
	public void refresh(List<View> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public void destroyItem(View container, int pos, Object object) {
		((ViewPager) container).removeView(list.get(pos));
	}

	@Override
	public int getItemPosition(Object object) {
		// 刷新时重建所有页面
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (shoperImgList != null && shoperImgList.size() > position) {
			fb.display(list.get(position), "http://www.shop.example/" + shoperImgList.get(position).getImgPath());
		}
		((ViewPager) container).addView(list.get(position));
		return list.get(position);
	}
}
