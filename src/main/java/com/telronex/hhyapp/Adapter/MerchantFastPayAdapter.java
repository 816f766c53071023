/*
 * Binds a list of Buy records to ListView rows, one row per record showing member name, buy date
 * and amount. A ViewHolder kept in the row's tag holds the three TextViews, so they are looked up
 * only when a row is first inflated. Later calls reuse that holder and overwrite its text.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronex.hhyapp.Models.shoper.Buy;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MerchantFastPayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Buy> listData;

	public MerchantFastPayAdapter(Context context, List<Buy> listData) {
		this.inflater = LayoutInflater.from(context);
		this.listData = listData;
	}

	@Override
	public int getCount() {

		// The count reads listData with no null check. The list is kept by reference, so changes
		// made to it by the caller appear once the list view refreshes.
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.merchant_fast_pay_listview_item, null);

			vh.username = CommonUtils.fv(convertView, R.id.username);
			vh.date = CommonUtils.fv(convertView, R.id.date);
			vh.money = CommonUtils.fv(convertView, R.id.money);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (listData != null) {
			vh.username.setText("会员：" + listData.get(position).getUserName());
			// With a null buy date the date text is cleared, so a recycled row does not keep the
			// date it showed before.
			if (listData.get(position).getBuyDate() != null) {
				vh.date.setText("日期："
						+ new SimpleDateFormat("yyyy-MM-dd").format(listData
								.get(position).getBuyDate()));
			} else {
				vh.date.setText("");
			}
			// Unlike the date, the amount is dereferenced with toString(), so every Buy shown
			// needs a non-null money value.
			vh.money.setText("消费金额："
					+ listData.get(position).getMoney().toString());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView username;
		TextView date;
		TextView money;
	}

}
