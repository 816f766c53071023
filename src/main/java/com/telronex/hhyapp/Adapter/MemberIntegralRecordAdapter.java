/*
 * Shows a member's points records, one row per LogStoreMember, with the title, the commit date as
 * year-month-day and the yu value. Rows reuse views through a ViewHolder kept in each view's tag.
 * getItem returns null and every row reports id 0, so rows can only be told apart by their
 * position.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronex.hhyapp.Models.member.LogStoreMember;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MemberIntegralRecordAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private List<LogStoreMember> listData;
		
	public  MemberIntegralRecordAdapter(Context context,List<LogStoreMember> listData ){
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
	public View getView(int position,View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflated without a parent; the adapter returns the row to the list, which adds it
			// itself.
			convertView = inflater.inflate(R.layout.integral_record_item, null);
			vh.titel = CommonUtils.fv(convertView, R.id.integral_titel);
			vh.date = CommonUtils.fv(convertView, R.id.integral_date);
			vh.yu = CommonUtils.fv(convertView, R.id.integral_yu);
			vh.record = CommonUtils.fv(convertView, R.id.integral_record);
			convertView.setTag(vh);
			
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.titel.setText(listData.get(position).getTitle());
		// A new formatter is built on every bind. The pattern gives a four-digit year, then
		// two-digit month and day, joined by hyphens.
		vh.date.setText(new SimpleDateFormat("yyyy-MM-dd").format(listData.get(position).getCommitDate()));
		// Concatenating with "" passes a String, so setText never reads the number as a string
		// resource id.
		vh.yu.setText(""+listData.get(position).getYu());
		vh.record.setText(""+listData.get(position).getYu());
		return convertView;
	}

	class ViewHolder {
		TextView titel;
		TextView date;
		TextView yu;
		TextView record;
	}
}
