/*
 * Shows the top-level product categories as a list whose row at mPosition is drawn with a white
 * background and all others light grey. The caller changes mPosition and refreshes the adapter to
 * move the highlight.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronex.hhyapp.Models.shop.ProductType;
import com.telronex.hhyapp.R;

import java.util.List;

/**
 * 分类页左边的大类列表，mPosition 行高亮
 */
public class TypeLeftLIstViewAdapter extends BaseAdapter {
	private Context context;
	private List<ProductType> list;
	/** 高亮的行，由调用者修改后刷新 */
	public int mPosition = 0;

	public TypeLeftLIstViewAdapter(Context context, List<ProductType> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but not attaching keeps the row layout's own params from
			// the XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.type_left_item, parent, false);
		}
		// The TextView is looked up on every bind, as this adapter keeps no view holder.
		TextView tv = (TextView) convertView.findViewById(R.id.type_left_text);
		tv.setText(list.get(position).getTitle());
		// Both branches set a color because a recycled row may still carry the highlight of the
		// row it showed before.
		if (position == mPosition) {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#f4f4f4"));
		}
		return convertView;
	}
}
