/*
 * Lists shops, one row per Shoper, showing name, logo, a short description and a lowest-price
 * label. Rows reuse views through the MerChanList holder stored in each view's tag. The price
 * label cuts the shop's sell text at its first range separator and puts it between the money_label
 * and money_low_label strings. getItem returns the Shoper at the given position.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronex.hhyapp.Models.shoper.Shoper;
import com.telronex.hhyapp.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MerChantListPageAdapter extends BaseAdapter {

	private MerChanList merChanList;
	private Context context;
	private LayoutInflater layoutInflater;
	private List<Shoper> lista;
	private FinalBitmap fb;

	public MerChantListPageAdapter(Context context, List<Shoper> lisShop) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		lista = lisShop;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public Object getItem(int position) {
		return lista.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 实列化控件
		MerChanList merChanList;
		if (null == convertView) {
			merChanList = new MerChanList();
			convertView = layoutInflater.inflate(R.layout.goods_list_page_listview_item, null);
			merChanList.SpTitle = (TextView) convertView.findViewById(R.id.SpTitle);
			merChanList.SpContext = (TextView) convertView.findViewById(R.id.SpContext);
			merChanList.sjphImage = (ImageView) convertView.findViewById(R.id.sjphImage);
			merChanList.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(merChanList);
		} else {
			merChanList = (MerChanList) convertView.getTag();
		}

		merChanList.SpTitle.setText(lista.get(position).getName());
		// The logo URL is the fixed host prefix plus the shop's relative logo path.
		fb.display(merChanList.sjphImage, "http://www.shop.example/" + lista.get(position).getLogoPath());
		merChanList.SpContext.setText(lista.get(position).getPing());
		// Shows only the part of the sell text before the first range separator ('-', '~' or '—',
		// as in MerchantDetailActivity), as the lowest price: "20-50" gives "20", and "35" stays "35".
		String lowestPrice= "";
		// The test is > 0, so a separator must come after at least one character. "-20" finds '-'
		// at 0, finds neither other separator, and is shown whole as "-20". '-' is checked first,
		// so "10~20-30" gives "10~20".
		if (lista.get(position).getSell().indexOf("-")>0) {
			lowestPrice = lista.get(position).getSell().split("-")[0];
		}else if (lista.get(position).getSell().indexOf("~")>0) {
			lowestPrice = lista.get(position).getSell().split("~")[0];
		}else if (lista.get(position).getSell().indexOf("—")>0) {
			lowestPrice = lista.get(position).getSell().split("—")[0];
		}else{
			lowestPrice = lista.get(position).getSell();
		}
		// Example: sell text "20-50" shows as money_label + "20" + money_low_label.
		merChanList.price.setText(context.getString(R.string.money_label)+lowestPrice+context.getString(R.string.money_low_label));
		return convertView;
	}

	static class MerChanList {
		// 显示商家标题
		public TextView SpTitle;
		// 显示商家模式
		public TextView SpContext;
		// 显示商家图片
		public ImageView sjphImage;
		// 显示最低价格
		public TextView price;
		public TextView price_shi;

	}

}
