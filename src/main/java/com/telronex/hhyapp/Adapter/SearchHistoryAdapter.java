/*
 * Lists search history strings, one per row, in a single TextView cached in a ViewHolder tag. The
 * list is a public field, so callers can replace or edit it and then refresh the view.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronex.hhyapp.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	public List<String> listData;

	public SearchHistoryAdapter(Context context, List<String> listData) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listData = listData;
	}

	@Override
	public int getCount() {

		// There is no null check, so listData must be set before the adapter is used.
		return listData.size();
	}

	@Override
	public Object getItem(int posision) {

		return null;
	}

	@Override
	public long getItemId(int posision) {

		return 0;
	}

	@Override
	public View getView(int posision, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView==null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.seatch_listview_item, null);
			//初始化控件
			vh.searchText = fv(convertView, R.id.search_text);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		//设置相应的值
		vh.searchText.setText(listData.get(posision));
		
		return convertView;
	}
	class ViewHolder{
		private TextView searchText;
	}
	/**
	 * Casts findViewById's result to whatever type the assignment expects. A wrong id or type
	 * surfaces as a ClassCastException at the assignment.
	 */
	private <T extends View> T fv(View v, int id){
		return (T) v.findViewById(id);
	}
	

}
