/*
 * Builds a single scrolling home-page list from four sections: new shops, hot shops, special
 * products and recommended products, each preceded by one title row. getCount adds the four list
 * sizes plus four title rows. getItemViewType marks the title positions as type 0 and all other
 * rows as type 1. getView inflates or reuses the layout for that type, then maps the row position
 * back to a section and an index within it. The constructor stores the four list references, so
 * the position offsets in these three methods must stay in step with each other and with the
 * lists' current sizes.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronex.hhyapp.Models.shop.Product;
import com.telronex.hhyapp.Models.shoper.Shoper;
import com.telronex.hhyapp.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HomeListViewAdapter extends BaseAdapter {

	private Context context;

	private List<Shoper> newshoper;
	private List<Shoper> hotshoper;
	private List<Product> specialPro;
	private List<Product> recommondPro;

	private FinalBitmap fb;

	public HomeListViewAdapter(Context context, List<Shoper> newshoper, List<Shoper> hotshoper,
			List<Product> specialPro, List<Product> recommondPro) {
		this.context = context;
		this.newshoper = newshoper;
		this.hotshoper = hotshoper;
		this.specialPro = specialPro;
		this.recommondPro = recommondPro;
		// One FinalBitmap per adapter loads every row image from a URL built from the fixed host
		// prefix and the item's relative path.
		fb = FinalBitmap.create(context);

	}

	@Override
	public int getCount() {
		// Example: with sections of 2, 3, 1 and 0 items the list has 6 + 4 = 10 rows, titles
		// included.
		return newshoper.size() + hotshoper.size() + specialPro.size() + recommondPro.size() + 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		// A title sits at 0 and just after each section's items. With sizes 2, 3, 1 and 2 the
		// titles fall at 0, 3, 7 and 9, and the items fill 1-2, 4-6, 8 and 10-11. An empty section
		// still gets its title, directly followed by the next title.
		if (position == 0 || position == newshoper.size() + 1 || position == newshoper.size() + hotshoper.size() + 2
				|| position == newshoper.size() + hotshoper.size() + specialPro.size() + 3) {
			type = 0;// 標題
		} else {
			type = 1;// 展示内容
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of values getItemViewType returns, so the list keeps one recycle
		// pool per type and a title view is never handed back for an item row.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TitleViewHolder titleViewHolder = null;
		InfoViewHolder infoViewHolder = null;
		int type = getItemViewType(position);// 獲取當前類型
		// A recycled convertView comes from the pool of the same type, so its tag already holds
		// the matching holder.
		if (convertView == null) {
			// 首次创建，按类型加载布局
			switch (type) {
			case 0:
				titleViewHolder = new TitleViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.home_listview_item_text, null);
				titleViewHolder.title = fv(convertView, R.id.home_listview_text);
				convertView.setTag(titleViewHolder);
				break;
			case 1:
				infoViewHolder = new InfoViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.home_listview_item, null);
				infoViewHolder.img = fv(convertView, R.id.homepage_lv_item_img);
				infoViewHolder.title = fv(convertView, R.id.homepage_lv_item_titel);
				infoViewHolder.distance = fv(convertView, R.id.homepage_lv_item_distance);
				infoViewHolder.info = fv(convertView, R.id.homepage_lv_item_info);
				infoViewHolder.price = fv(convertView, R.id.homepage_lv_item_price);
				infoViewHolder.maxPrice = fv(convertView, R.id.homepage_lv_item_maxprice);
				convertView.setTag(infoViewHolder);
				break;
			default:
				break;
			}
		} else {
			// 复用已有视图
			switch (type) {
			case 0:
				titleViewHolder = (TitleViewHolder) convertView.getTag();
				break;
			case 1:
				infoViewHolder = (InfoViewHolder) convertView.getTag();
				break;
			}
		}
		// 加載圖片資料
		switch (type) {
		case 0:
			// Chooses the title text by the same position tests that getItemViewType used to mark
			// this row as a title.
			if (position == 0) {
				titleViewHolder.title.setText(context.getResources().getString(R.string.homepage_newshoper));
			} else if (position == newshoper.size() + 1) {
				titleViewHolder.title.setText(context.getResources().getString(R.string.homepage_hotshoper));
			} else if (position == newshoper.size() + hotshoper.size() + 2) {
				titleViewHolder.title.setText(context.getResources().getString(R.string.homepage_specialPro));
			} else if (position == newshoper.size() + hotshoper.size() + specialPro.size() + 3) {
				titleViewHolder.title.setText(context.getResources().getString(R.string.homepage_recommondPro));
			}
			break;
		case 1:
			// 按行的位置取本段的第几项，与 HomeFragment.listJump 打开的一致
			if (position > 0 && position < newshoper.size() + 1) {
				int newIndex = position - 1;
				fb.display(infoViewHolder.img, "http://www.shop.example/" + newshoper.get(newIndex).getLogoPath());
				infoViewHolder.title.setText(newshoper.get(newIndex).getName());
				infoViewHolder.info.setText(newshoper.get(newIndex).getPing());
				// The price reads as "￥", the shop's sell value, then "起".
				infoViewHolder.price.setText("￥" + newshoper.get(newIndex).getSell() + "起");
			} else if (position > newshoper.size() + 1 && position < newshoper.size() + hotshoper.size() + 2) {
				// The subtraction removes the new-shop items and the two titles before this row.
				// With 2 new shops, position 4 gives 4 - (2 + 2) = 0, the first hot shop.
				int hotIndex = position - (newshoper.size() + 2);
				fb.display(infoViewHolder.img, "http://www.shop.example/" + hotshoper.get(hotIndex).getLogoPath());
				infoViewHolder.title.setText(hotshoper.get(hotIndex).getName());
				infoViewHolder.info.setText(hotshoper.get(hotIndex).getPing());
				infoViewHolder.price.setText("￥" + hotshoper.get(hotIndex).getSell() + "起");
			} else if (position > newshoper.size() + hotshoper.size() + 2
					&& position < newshoper.size() + hotshoper.size() + specialPro.size() + 3) {
				// With 2 new and 3 hot shops, position 8 gives 8 - (2 + 3 + 3) = 0, the first
				// special product.
				int specialIndex = position - (newshoper.size() + hotshoper.size() + 3);
				fb.display(infoViewHolder.img, "http://www.shop.example/" + specialPro.get(specialIndex).getImgPath());
				infoViewHolder.title.setText(specialPro.get(specialIndex).getTitle());
				infoViewHolder.info.setText(specialPro.get(specialIndex).getAdWord());
				infoViewHolder.price.setText("￥" + specialPro.get(specialIndex).getPrice() + "起");
			} else if (position > newshoper.size() + hotshoper.size() + specialPro.size() + 3) {
				// With sizes 2, 3, 1 and 2, position 10 gives 10 - (2 + 3 + 1 + 4) = 0, and the
				// last row (11) gives index 1.
				int recommendIndex = position - (newshoper.size() + hotshoper.size() + specialPro.size() + 4);
				fb.display(infoViewHolder.img, "http://www.shop.example/" + recommondPro.get(recommendIndex).getImgPath());
				infoViewHolder.title.setText(recommondPro.get(recommendIndex).getTitle());
				infoViewHolder.info.setText(recommondPro.get(recommendIndex).getAdWord());
				infoViewHolder.price.setText("￥" + recommondPro.get(recommendIndex).getPrice() + "起");
			}
			break;
		}
		return convertView;
	}

	class TitleViewHolder {
		TextView title;
	}

	class InfoViewHolder {
		ImageView img;
		TextView title;
		TextView distance;
		TextView info;
		TextView price;
		TextView maxPrice;
	}

	/**
	 * The cast is unchecked: the type of the variable receiving the result picks T. If the id
	 * points to a view of another class, the ClassCastException appears at that assignment.
	 */
	private <T extends View> T fv(View v, int id) {
		return (T) v.findViewById(id);
	}

}
