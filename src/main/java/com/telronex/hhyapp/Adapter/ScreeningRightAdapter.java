/*
 * Fills a right-hand filter list whose contents depend on the public type field. Types 0 and 1
 * show a leading "全部" row followed by the titles from array. Type 2 shows the plain strings in
 * listThree. Callers set type and the matching data, then refresh the list.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronex.hhyapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreeningRightAdapter extends BaseAdapter {
	private Context context;
	public int type = 0;
	// 适配器加载item的ID
	private int layoutId;
	public JSONArray array;
	public String[] listThree;

	public ScreeningRightAdapter(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
	}

	/**
	 * With a 3-entry array, types 0 and 1 give 4 rows and type 2 gives listThree.length rows. If
	 * array is null under types 0 and 1, the count is 0.
	 */
	public int getCount() {
		int i = 0;
		switch (type) {
		case 0:
			if (array != null)
				i = array.length() + 1;
			break;
		case 1:
			if (array != null)
				i = array.length() + 1;
			break;
		case 2:
			i = listThree.length;
			break;
		// Any other type counts the array entries, but getView sets no text for it, so rows keep
		// their layout or recycled text.
		default:
			i = array.length();
			break;
		}
		return i;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHelder helder = null;
		if (convertView == null) {
			helder = new ViewHelder();
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			helder.tv = (TextView) convertView.findViewById(R.id.screening_tv);
			convertView.setTag(helder);
		} else
			helder = (ViewHelder) convertView.getTag();
		JSONObject o = null;
		switch (type) {
		case 0:
			if (position == 0) {
				helder.tv.setText("全部");
			} else {
				try {
					// 第0项是“全部”，数据从第1项开始
					o = (JSONObject) array.get(position - 1);
					helder.tv.setText(o.getString("title").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 1:
			switch (position) {
			case 0:
				helder.tv.setText("全部");
				break;

			default:
				try {
					o = (JSONObject) array.get(position - 1);
					helder.tv.setText(o.getString("title").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			break;
		case 2:
			helder.tv.setText(listThree[position]);
			break;
		default:
			break;
		}
		return convertView;
	}

	class ViewHelder {
		TextView tv;
	}

}
