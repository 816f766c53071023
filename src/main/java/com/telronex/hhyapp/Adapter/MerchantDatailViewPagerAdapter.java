/*
 * Shows merchant photos in a pager built on MainViewPagerAdapter: the caller's page views are
 * added by the parent, then the photo with the same index is loaded into each. Every page is
 * rebuilt after notifyDataSetChanged, so a refresh with a new list of views and photos redraws all
 * pages.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.View;

import com.telronex.hhyapp.Models.shoper.ShoperImg;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 商家图片分页适配器。没有图片时只有调用方做好的一页默认图
 */
public class MerchantDatailViewPagerAdapter extends MainViewPagerAdapter {
	// 商家图片
	private List<ShoperImg> shoperImgList;
	// 加载图片
	private FinalBitmap fb;

	public MerchantDatailViewPagerAdapter(Context context, List<View> list, List<ShoperImg> shoperImgList) {
		super(context, list);
		this.shoperImgList = shoperImgList;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getItemPosition(Object object) {
		// 刷新时重建所有页面
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View page = (View) super.instantiateItem(container, position);
		// Pages past the end of the photo list, such as a lone default page, keep whatever the
		// caller put in them.
		if (shoperImgList != null && shoperImgList.size() > position) {
			// Loads the photo whose index matches the page, using the fixed site prefix in front
			// of its path.
			fb.display(page, "http://www.shop.example/" + shoperImgList.get(position).getImgPath());
		}
		return page;
	}
}
