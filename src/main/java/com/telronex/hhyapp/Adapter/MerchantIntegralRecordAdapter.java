/*
 * Shows score log entries (LogStoreShoper) as list rows with a title, a commit date and the getYu
 * value. Row views are cached in a ViewHolder tag and refilled on every call.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronex.hhyapp.Models.shoper.LogStoreShoper;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MerchantIntegralRecordAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private List<LogStoreShoper> listData;
	public MerchantIntegralRecordAdapter(Context context,List<LogStoreShoper> listData){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listData = listData;
	}
	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.integral_record_item, null);
			
			vh.titel = CommonUtils.fv(convertView, R.id.integral_titel);
			vh.date = CommonUtils.fv(convertView, R.id.integral_date);
			vh.yu = CommonUtils.fv(convertView, R.id.integral_yu);
			vh.record = CommonUtils.fv(convertView, R.id.integral_record);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.titel.setText(listData.get(position).getTitle());
		// The commit date is formatted as yyyy-MM-dd with no null check, so each entry needs a
		// date.
		vh.date.setText(new SimpleDateFormat("yyyy-MM-dd").format(listData.get(position).getCommitDate()));
		// Both the balance view and the record view take their text from getYu(). The first adds
		// the "余额：" label and the second shows the bare number, with + "" turning it into a
		// string.
		vh.yu.setText("余额："+listData.get(position).getYu()+"");
		vh.record.setText(listData.get(position).getYu()+"");
	
		return convertView;
	}
	class ViewHolder{
		TextView titel;
		TextView date;
		TextView yu;
		TextView record;
	}
}
