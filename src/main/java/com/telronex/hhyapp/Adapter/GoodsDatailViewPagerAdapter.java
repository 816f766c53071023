/*
 * Pages product images in a ViewPager. Each page is the View at the same index in the view list,
 * filled by FinalBitmap from a URL made of a fixed prefix plus the matching ProductImg path, so
 * both lists must line up by position. Tapping any page starts MainFrameActivity and tries to
 * finish the hosting context as a WelcomeActivity.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telronex.hhyapp.Models.shop.ProductImg;
import com.telronex.hhyapp.UI.MainFrameActivity;
import com.telronex.hhyapp.UI.WelcomeActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 *========================================================================================
 *
 * @ClassName:GoodsDatailViewPagerAdapter
 *
 * @Description: 商品图片分页适配器
 *
 */
public class GoodsDatailViewPagerAdapter extends PagerAdapter {
    // 图片视图容器
    private List<View> list;
    // 上下文
    private Context context;
    // 查到的图片集合
    private List<ProductImg> productImgList;// 图片数组
    // 当前页
    public int pos;
    // 加载图片
    private FinalBitmap fb;

    public GoodsDatailViewPagerAdapter(Context context, List<View> list, List<ProductImg> productImgList) {
        this.context = context;
        this.list = list;
        this.productImgList = productImgList;
        fb = FinalBitmap.create(context);
    }

    /**
     * 刷新适配器
     *
     * @param list
     */
    public void refresh(List<View> list) {
        // This works together with getItemPosition returning POSITION_NONE, which makes the pager
        // destroy and re-create every page after notifyDataSetChanged instead of keeping stale
        // ones.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // A page object is its own view, since instantiateItem returns the same View it adds.
        return v == o;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(list.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        fb.display(list.get(position), "http://www.shop-images.example/" + productImgList.get(position).getImgPath());
        ((ViewPager) container).addView(list.get(position));
        // pos holds the last page built; the pager also builds neighbouring pages ahead of time,
        // so it need not be the page on screen.
        pos = position;
        list.get(position).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // MainFrameActivity is started before the cast, so for a host that is not a
                // WelcomeActivity the ClassCastException is printed and the new activity still
                // opens.
                try {
                    Intent intent = new Intent(context, MainFrameActivity.class);
                    context.startActivity(intent);
                    ((WelcomeActivity)context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return list.get(position);
    }
}
