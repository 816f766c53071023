/*
 * Fills a left-hand filter list from a JSONArray, showing each object's "title" string. The row
 * whose index equals pos gets a white background and every other row a light grey one. Callers set
 * list before the adapter is attached and update pos to move the highlight.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronex.hhyapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreeningLeftAdapter extends BaseAdapter{
	private Context context;
	//适配器加载item的ID
	private int layoutId;
	/**
	 * Must be assigned before the list asks for a count, since getCount() calls list.length()
	 * directly.
	 */
	public JSONArray list;
	/**
	 * The highlighted row index, defaulting to the first row. After changing it, a redraw is
	 * needed for the backgrounds to update.
	 */
	public	int pos = 0;
	public ScreeningLeftAdapter(Context context,int layoutId){
		this.context = context;
		this.layoutId = layoutId;
	}
	public int getCount() {
		return list.length();
	}
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHelder helder = null;
		if(convertView == null){
			helder = new ViewHelder();
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			helder.tv = (TextView) convertView.findViewById(R.id.screening_tv);
			convertView.setTag(helder);
		}
		else 
			helder = (ViewHelder) convertView.getTag();
		// If an entry has no "title", the exception is only logged and a recycled row keeps its
		// previous text.
		try {
			helder.tv.setText(((JSONObject)list.get(position)).getString("title").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(position == pos){
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			convertView.setBackgroundColor(Color.parseColor("#f4f4f4"));
		}
		return convertView;
	}
	class ViewHelder{
		TextView tv;
	}
	
}
